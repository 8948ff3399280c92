/*
 * Hook that receives a Transport to set up, such as its chain.
 */
package com.calrorex.master.transport.channel;

import com.calrorex.transport.pipeline.Transport;

/**
 * 在连接前配置传输（如装配处理链）。
 */
public interface TransportInitializer {

    void configure(Transport transport);
}

/*
 * Channel that exposes its identity, executor, handler chain, connection state and the request
 * object the chain's head node finally calls.
 */
package com.calrorex.transport.pipeline;

import com.calrorex.looper.Looper2;

import java.util.Map;

/**
 * 传输通道，其处理链由 {@link Transport#getChain} 提供。
 */
public interface Transport extends RequestSender {

    Keyed getIdentity();

    Looper2 getExecutor();

    TransportRequests getRequests();

    HandlerChain getChain();

    Map<String, Object> getAttributes();

    boolean isConnected();

    /**
     * Raw request side, reached at the end of an outgoing walk through the chain.
     */
    interface TransportRequests extends RequestSender {
    }
}

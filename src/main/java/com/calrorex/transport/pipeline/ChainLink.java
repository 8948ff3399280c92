/*
 * A chain position that exposes its transport, executor and listener and forwards requests and
 * connection events.
 */
package com.calrorex.transport.pipeline;

import com.calrorex.looper.Looper2;

/**
 * 处理链中的单个环节。
 */
public interface ChainLink extends ConnectionEvents, RequestSender {

    Transport getTransport();

    Looper2 getExecutor();

    Listener getListener();
}

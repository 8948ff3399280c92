package com.calrorex.transport.pipeline;

/**
 * Transport 消息处理链，用于在 Transport 内拦截消息或者转发消息。
 */
public interface HandlerChain extends ConnectionEvents, RequestSender {

    /**
     * In DefaultHandlerChain each new listener is placed after all earlier ones.
     */
    void addListener(Listener listener);
}

/*
 * Handlers for outgoing calls; each one receives its own chain link and calls it to pass the call
 * further.
 */
package com.calrorex.transport.pipeline;

/**
 * 对 {@link RequestSender} 的处理器接口，{@link HandlerChain} 中的环节是按此接口调用的。
 */
public interface CallbackHandler extends Listener {

    void send(ChainLink from, Object message, ResultCallback resultCallback);

    void request(ChainLink from, ResultCallback resultCallback);

    void cancel(ChainLink from, ResultCallback resultCallback);
}

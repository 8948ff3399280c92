/*
 * Callback handler that passes each send, request and cancel straight to the given link, which
 * continues the walk toward the head of the chain.
 */
package com.calrorex.transport.pipeline;

public class CallbackForwarder implements CallbackHandler {

    @Override
    public void request(ChainLink to, ResultCallback resultCallback) {
        to.request(resultCallback);
    }

    @Override
    public void send(ChainLink to, Object message, ResultCallback resultCallback) {
        to.send(message, resultCallback);
    }

    @Override
    public void cancel(ChainLink to, ResultCallback resultCallback) {
        to.cancel(resultCallback);
    }
}

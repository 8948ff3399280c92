/*
 * Listener that takes part in both walks and forwards every event and call unchanged; a subclass
 * can override one method to intercept just that path.
 */
package com.calrorex.transport.pipeline;

public class ForwardingAdapter extends LifecycleAdapter implements CallbackHandler {

    @Override
    public void send(ChainLink to, Object message, ResultCallback resultCallback) {
        to.send(message, resultCallback);
    }

    @Override
    public void request(ChainLink to, ResultCallback resultCallback) {
        to.request(resultCallback);
    }

    @Override
    public void cancel(ChainLink to, ResultCallback resultCallback) {
        to.cancel(resultCallback);
    }
}

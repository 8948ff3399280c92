/*
 * Queued message hop that holds the message until the executor runs it, then hands it to the
 * target node's lifecycle listener.
 */
package com.calrorex.transport.pipeline;

class DeferredMessage implements Runnable {

    final ChainNode from;
    final ChainNode to;
    final Object message;

    DeferredMessage(ChainNode from, ChainNode to, Object message) {
        this.from = from;
        this.to = to;
        this.message = message;
    }

    @Override
    public void run() {
        ((LifecycleListener) to.getListener()).onMessage(to, message);
    }
}

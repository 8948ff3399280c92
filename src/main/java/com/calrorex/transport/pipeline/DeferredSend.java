/*
 * Queued send hop that keeps the message and callback until the executor runs it, then passes
 * both, with the target node, to its callback handler.
 */
package com.calrorex.transport.pipeline;

class DeferredSend implements Runnable {

    final ChainNode from;
    final ChainNode to;
    final Object message;
    final ResultCallback resultCallback;

    DeferredSend(ChainNode from, ChainNode to, Object message, ResultCallback resultCallback) {
        this.from = from;
        this.to = to;
        this.message = message;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        ((CallbackHandler) to.getListener()).send(to, message, resultCallback);
    }
}

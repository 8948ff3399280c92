/*
 * Queued request hop; when the executor runs it, it calls the target node's callback handler with
 * that node and the callback.
 */
package com.calrorex.transport.pipeline;

class DeferredRequest implements Runnable {

    final ChainNode from;
    final ChainNode to;
    final ResultCallback resultCallback;

    DeferredRequest(ChainNode from, ChainNode to, ResultCallback resultCallback) {
        this.from = from;
        this.to = to;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        ((CallbackHandler) to.getListener()).request(to, resultCallback);
    }
}

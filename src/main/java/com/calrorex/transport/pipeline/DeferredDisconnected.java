/*
 * Queued disconnected hop; when the executor runs it, it invokes the target node's lifecycle
 * listener with that node.
 */
package com.calrorex.transport.pipeline;

class DeferredDisconnected implements Runnable {

    final ChainNode from;
    final ChainNode to;

    DeferredDisconnected(ChainNode from, ChainNode to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        ((LifecycleListener) to.getListener()).onDisconnected2(to);
    }
}

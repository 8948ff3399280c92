/*
 * Queued connected hop that calls the target node's lifecycle listener with that node when run.
 */
package com.calrorex.transport.pipeline;

class DeferredConnected implements Runnable {

    final ChainNode from;
    final ChainNode to;

    DeferredConnected(ChainNode from, ChainNode to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        ((LifecycleListener) to.getListener()).onConnected2(to);
    }
}

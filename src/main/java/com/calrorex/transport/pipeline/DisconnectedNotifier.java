/*
 * Runnable the transport posts to start a disconnected event at the head of its chain.
 */
package com.calrorex.transport.pipeline;

class DisconnectedNotifier implements Runnable {

    final AbstractTransport transport;

    DisconnectedNotifier(AbstractTransport transport) {
        this.transport = transport;
    }

    @Override
    public void run() {
        transport.getChain().onDisconnected();
    }
}

package com.calrorex.transport.pipeline;

/**
 * Posted by postConnected. It starts the connected event at the chain's head.
 */
class ConnectedNotifier implements Runnable {

    final AbstractTransport transport;

    ConnectedNotifier(AbstractTransport transport) {
        this.transport = transport;
    }

    @Override
    public void run() {
        transport.getChain().onConnected();
    }
}

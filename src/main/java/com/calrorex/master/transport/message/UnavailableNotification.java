/*
 * Posted on the transport executor by finish; tells the unavailable listener, if there is one.
 */
package com.calrorex.master.transport.message;

class UnavailableNotification implements Runnable {

    final IpcResponder responder;

    UnavailableNotification(IpcResponder responder) {
        this.responder = responder;
    }

    @Override
    public void run() {
        if (responder.unavailableListener != null) {
            responder.unavailableListener.onUnavailable();
        }

        // Clearing the field drops the listener so it is not called again.
        responder.unavailableListener = null;
    }
}

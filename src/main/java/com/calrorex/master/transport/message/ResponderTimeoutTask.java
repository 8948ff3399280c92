/*
 * Runs when a responder's deadline passes; it clears the stored task and finishes the responder
 * without sending a response.
 */
package com.calrorex.master.transport.message;

class ResponderTimeoutTask implements Runnable {

    final IpcResponder responder;

    ResponderTimeoutTask(IpcResponder responder) {
        this.responder = responder;
    }

    @Override
    public void run() {
        responder.timeoutTask = null;
        responder.finish();
    }
}

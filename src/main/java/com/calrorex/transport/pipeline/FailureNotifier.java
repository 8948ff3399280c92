/*
 * Runnable the transport posts so that the callback's failure method runs from the executor with
 * the stored exception.
 */
package com.calrorex.transport.pipeline;

class FailureNotifier implements Runnable {

    final AbstractTransport transport;
    final ResultCallback resultCallback;
    final Exception e;

    FailureNotifier(AbstractTransport transport, ResultCallback resultCallback, Exception e) {
        this.transport = transport;
        this.resultCallback = resultCallback;
        this.e = e;
    }

    @Override
    public void run() {
        resultCallback.onFailure(e);
    }
}

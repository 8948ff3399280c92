/*
 * Runnable the transport posts so that the callback's success method runs from the executor rather
 * than on the caller's thread.
 */
package com.calrorex.transport.pipeline;

class SuccessNotifier implements Runnable {

    final AbstractTransport transport;
    final ResultCallback resultCallback;

    SuccessNotifier(AbstractTransport transport, ResultCallback resultCallback) {
        this.transport = transport;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        resultCallback.onSuccess();
    }
}

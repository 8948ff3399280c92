/*
 * Runnable that calls a completion listener's onDone with a stored PromiseState code, value and
 * error, so PromiseImpl can run the call on its executor; run does not read the promise field.
 */
package com.calrorex.task;

class ProgressNotifier implements Runnable {

    final PromiseImpl promise;
    final CompletionListener listener;
    final int status;
    final Object value;
    final Throwable error;

    ProgressNotifier(PromiseImpl promise, CompletionListener completionListener,
                     int status, Object value, Throwable error) {
        this.promise = promise;
        this.listener = completionListener;
        this.status = status;
        this.value = value;
        this.error = error;
    }

    @Override
    public void run() {
        listener.onDone(status, value, error);
    }
}

/*
 * Runnable that hands a stored error to a failure listener's onError, so PromiseImpl can deliver
 * it through its executor; run does not read the promise field.
 */
package com.calrorex.task;

class FailureNotifier implements Runnable {

    final PromiseImpl promise;
    final ErrorCallback failureListener;
    final Throwable error;

    FailureNotifier(PromiseImpl promise, ErrorCallback failureListener, Throwable e) {
        this.promise = promise;
        this.failureListener = failureListener;
        this.error = e;
    }

    @Override
    public void run() {
        failureListener.onError(error);
    }
}

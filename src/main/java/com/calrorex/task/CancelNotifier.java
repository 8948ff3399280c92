/*
 * Runnable that hands a cancel listener's onCancelled call to a promise's executor; run does not
 * read the stored promise.
 */
package com.calrorex.task;

class CancelNotifier implements Runnable {

    final PromiseImpl promise;
    final OnCancelListener cancelListener;

    CancelNotifier(PromiseImpl promise, OnCancelListener cancelListener) {
        this.promise = promise;
        this.cancelListener = cancelListener;
    }

    @Override
    public void run() {
        cancelListener.onCancelled();
    }
}

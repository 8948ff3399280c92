/*
 * Runnable that replyWithSuccess posts so the callback's onSuccess runs on the Looper2 thread when
 * the reply starts on another thread.
 */
package com.calrorex.competition;

class SuccessCallbackTask implements Runnable {

    final CompetitionObservable observable;
    final CompetitionObservable.Callback2 callback;

    SuccessCallbackTask(CompetitionObservable observable, CompetitionObservable.Callback2 callback) {
        this.observable = observable;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onSuccess();
    }
}

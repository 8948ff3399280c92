/*
 * Runnable that CompetitionObservable.replyWithFailure posts when the reply must run on a Looper2
 * thread other than the current one; running it passes the stored CallException to the callback's
 * onFailure.
 */
package com.calrorex.competition;

import com.calrorex.transport.message.CallException;

class FailureCallbackTask implements Runnable {

    final CompetitionObservable observable;
    final CompetitionObservable.Callback2 callback;
    final CallException exception;

    FailureCallbackTask(CompetitionObservable observable, CompetitionObservable.Callback2 callback,
                        CallException ex) {
        this.observable = observable;
        this.callback = callback;
        this.exception = ex;
    }

    @Override
    public void run() {
        callback.onFailure(exception);
    }
}

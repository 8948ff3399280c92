/*
 * Runnable that delivers a stored value to a success listener's onValue, so PromiseImpl can
 * dispatch it through its executor; run does not read the promise field.
 */
package com.calrorex.task;

class SuccessNotifier implements Runnable {

    final PromiseImpl promise;
    final ValueCallback2 successListener;
    final Object value;

    SuccessNotifier(PromiseImpl promise, ValueCallback2 successListener, Object done) {
        this.promise = promise;
        this.successListener = successListener;
        this.value = done;
    }

    @Override
    public void run() {
        successListener.onValue(value);
    }
}

/*
 * Success listener that resolves its PromiseTask with the inner promise's value;
 * PromiseTask.onStart attaches it.
 */
package com.calrorex.task;

class TaskSuccessListener<D, F extends Throwable> implements ValueCallback2<D> {

    final PromiseTask<D, F> task;

    TaskSuccessListener(PromiseTask<D, F> task) {
        this.task = task;
    }

    @Override
    public void onValue(D value) {
        task.resolve(value);
    }
}

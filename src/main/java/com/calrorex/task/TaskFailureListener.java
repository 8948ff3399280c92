/*
 * Failure listener that rejects its PromiseTask with the inner promise's error;
 * PromiseTask.onStart attaches it to the promise returned by createPromise.
 */
package com.calrorex.task;

class TaskFailureListener<D, F extends Throwable> implements ErrorCallback<F> {

    final PromiseTask<D, F> task;

    TaskFailureListener(PromiseTask<D, F> task) {
        this.task = task;
    }

    @Override
    public void onError(F e) {
        handleFailure(e);
    }

    public void handleFailure(F e) {
        task.reject(e);
    }
}

/*
 * Wraps a settable promise in a task that runs onStart on an executor at most once and forwards
 * resolve, reject and cancel to that promise. Each constructor registers a CancelTaskListener, so
 * cancelling the promise calls the onCancel hook. start and cancel lock on the same promise
 * object, so the started check and the cancel cannot interleave, and cancel turns down a task that
 * has not started.
 */
package com.calrorex.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public abstract class BaseTask<D, F extends Throwable> {

    private final Deferred<D, F> promise;
    private final Executor mExecutor;

    private volatile boolean started;

    public BaseTask() {
        // Defaults to a Handler bound to the main thread's Looper.
        this(new Handler(Looper.getMainLooper()));
    }

    public BaseTask(Executor executor) {
        promise = new TaskPromise<>(executor);
        mExecutor = executor;
        registerCancelCallback();
    }

    public BaseTask(Handler handler) {
        promise = new TaskPromise<>(handler);
        mExecutor = ((TaskPromise<D, F>) promise).getExecutor();
        registerCancelCallback();
    }

    BaseTask(Deferred<D, F> deferred, Executor executor) {
        promise = deferred;
        mExecutor = executor;
        registerCancelCallback();
    }

    private void registerCancelCallback() {
        promise.addCancelListener(new CancelTaskListener(this));
    }

    public boolean resolve(D result) {
        return promise.resolve(result);
    }

    public boolean reject(F error) {
        return promise.reject(error);
    }

    public boolean cancel() {
        synchronized (promise) {
            // An unstarted task is not cancelled and false is returned; after start the result is
            // whatever the promise's cancel returns.
            if (!started) {
                return false;
            }
            return promise.cancel();
        }
    }

    public boolean start() {
        synchronized (promise) {
            if (started) {
                return false;
            }
            started = true;

            mExecutor.execute(new StartRunnable(this));
        }

        return true;
    }

    public Promise<D, F> getPromise() {
        return promise.getPromise();
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isCanceled() {
        return getPromise().isCanceled();
    }

    protected void onCancel() {

    }

    protected abstract void onStart();
}

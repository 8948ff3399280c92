/*
 * A promise that adds a list of progress listeners to the result and failure delivery it inherits
 * from PromiseImpl. Progress is accepted only while the promise is pending, and each listener
 * receives it as a separate task on the executor. onFinished empties the list. Every chaining
 * method returns this object, and getPromise and chainablePromise expose the same instance.
 */
package com.calrorex.task;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 可交付结果、异常与进度的 ChainablePromise。进度只在挂起时通过执行器通知。
 */
public class TaskResult<D, F extends Throwable, P> extends PromiseImpl<D, F>
        implements Deferred<D, F>, ChainablePromise<D, F, P> {

    /**
     * Guarded by this object's monitor in notifyProgress and addProgressListener, because a
     * LinkedList is not thread-safe on its own.
     */
    private final List<ProgressListener<? super P>> progressListeners = new LinkedList<>();

    public TaskResult(Executor executor) {
        super(executor);
    }

    public TaskResult(Handler handler) {
        super(new HandlerExecutor(handler));
    }

    @Override
    public boolean resolve(D data) {
        return super.resolve(data);
    }

    @Override
    public boolean reject(F exception) {
        return super.reject(exception);
    }

    /**
     * 通知进度，Promise 已结束时返回 false。
     */
    public boolean notifyProgress(final P progress) {
        // Under the lock, a listener added concurrently either joins this round fully or misses
        // it; the listeners themselves run later on the executor, outside the lock.
        synchronized (this) {
            if (!isPending()) {
                return false;
            }

            for (final ProgressListener<? super P> listener : progressListeners) {
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress);
                    }
                });
            }
            return true;
        }
    }

    @Override
    public ChainablePromise<D, F, P> addProgressListener(ProgressListener<? super P> listener) {
        synchronized (this) {
            // A listener added after the promise has finished is dropped without being called,
            // since no progress value is stored.
            if (isPending()) {
                progressListeners.add(listener);
            }
        }
        return this;
    }

    @Override
    public ChainablePromise<D, F, P> progress(ProgressListener<? super P> listener) {
        return addProgressListener(listener);
    }

    @Override
    public ChainablePromise<D, F, P> done(ValueCallback2<? super D> listener) {
        addSuccessListener(listener);
        return this;
    }

    @Override
    public ChainablePromise<D, F, P> fail(ErrorCallback<? super F> listener) {
        addFailureListener(listener);
        return this;
    }

    @Override
    public ChainablePromise<D, F, P> cancelled(OnCancelListener listener) {
        addCancelListener(listener);
        return this;
    }

    @Override
    public Promise<D, F> getPromise() {
        return this;
    }

    public ChainablePromise<D, F, P> chainablePromise() {
        return this;
    }

    @Override
    protected void onFinished() {
        // Empties the progress list; notifyProgress and addProgressListener stop using it once the
        // promise is no longer pending.
        progressListeners.clear();
    }
}

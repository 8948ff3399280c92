/*
 * A promise that its holder can also settle: resolve and reject are public, and getPromise returns
 * this same object. By default the executor given to the base promise posts to a handler on the
 * main looper.
 */
package com.calrorex.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class TaskPromise<D, F extends Throwable> extends PromiseImpl<D, F> implements Deferred<D, F> {

    public TaskPromise() {
        this(new Handler(Looper.getMainLooper()));
    }

    public TaskPromise(Handler handler) {
        super(new HandlerExecutor(handler));
    }

    public TaskPromise(Executor executor) {
        super(executor);
    }

    @Override
    public boolean resolve(D data) {
        return super.resolve(data);
    }

    @Override
    public Executor getExecutor() {
        return super.getExecutor();
    }

    @Override
    public Promise<D, F> getPromise() {
        return this;
    }

    @Override
    public boolean reject(F exception) {
        return super.reject(exception);
    }
}

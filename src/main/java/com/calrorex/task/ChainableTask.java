/*
 * Base for tasks that report progress: the task and its promise share one TaskResult, which also
 * serves as BaseTask's result and whose executor delivers every callback. The no-argument
 * constructor delivers callbacks on the main thread through a Handler bound to the main Looper.
 */
package com.calrorex.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 可报告进度的异步任务，结果由 {@link TaskResult} 持有。
 */
public abstract class ChainableTask<D, F extends Throwable, P> extends BaseTask<D, F> {

    private final TaskResult<D, F, P> result;

    public ChainableTask() {
        this(new TaskResult<D, F, P>(new Handler(Looper.getMainLooper())));
    }

    public ChainableTask(Handler handler) {
        this(new TaskResult<D, F, P>(handler));
    }

    public ChainableTask(Executor executor) {
        this(new TaskResult<D, F, P>(executor));
    }

    private ChainableTask(TaskResult<D, F, P> result) {
        super(result, result.getExecutor());
        this.result = result;
    }

    /**
     * Returns false once the result is no longer pending.
     */
    public boolean notifyProgress(P progress) {
        return result.notifyProgress(progress);
    }

    public ChainablePromise<D, F, P> getChainablePromise() {
        return result.chainablePromise();
    }
}

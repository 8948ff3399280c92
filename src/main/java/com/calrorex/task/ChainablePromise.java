/*
 * Extends Promise with progress values of type P; done, fail, cancelled and progress all return
 * the same promise, so listeners can be added in one chained expression.
 */
package com.calrorex.task;

/**
 * 可报告进度（粘性结果）的 Promise，监听器可链式添加。
 */
public interface ChainablePromise<D, F extends Throwable, P> extends Promise<D, F> {

    /**
     * 添加进度回调监听器，仅在 Promise 挂起时收到进度。
     */
    ChainablePromise<D, F, P> addProgressListener(ProgressListener<? super P> listener);

    /**
     * Does the same as addProgressListener.
     */
    ChainablePromise<D, F, P> progress(ProgressListener<? super P> listener);

    ChainablePromise<D, F, P> done(ValueCallback2<? super D> listener);

    ChainablePromise<D, F, P> fail(ErrorCallback<? super F> listener);

    ChainablePromise<D, F, P> cancelled(OnCancelListener listener);
}

package com.calrorex.task;

/**
 * PromiseImpl calls onDone once per listener, including when the promise is cancelled. On
 * CANCELED, both result and error are null.
 */
public interface CompletionListener<D, F> {

    /**
     * 异步任务完成回调。
     * <p>
     *     此回调与 {@link OnCancelListener} 的区别是：
     *     该回调将任务的完成状态也通过参数传递进来了，异步任务取消时此回调同样会被调用。
     *     而 {@link ValueCallback2} 是在异步任务执行成功时才会回调，
     *     {@link ErrorCallback} 回调则是在异步任务执行失败时才会回调。
     *     各类回调的详情请参考 {@link TaskResult} 与 {@link PromiseImpl}。
     * </p>
     *
     * @param state 异步任务完成状态，见 {@link PromiseState}。
     * @param result 异步任务执行完成可能会返回的结果。
     * @param error 异步任务执行失败抛出的异常。
     */
    void onDone(int state, D result, F error);

}

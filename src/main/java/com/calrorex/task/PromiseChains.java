package com.calrorex.task;

/**
 * PromiseChains 提供对 Promise 的数据或错误类型进行映射的功能。
 *
 */
public class PromiseChains {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private PromiseChains() {
    }

    /**
     * 将一个 promise 的执行结果进行映射。
     *
     * @param promise 需要进行转化的 Promise。
     * @param mapper 数据映射器。
     * @param <D> 待转化的 Promise 的数据类型。
     * @param <DO> 转化后的数据类型。
     * @param <F> 待转化的 Promise 的错误类型。
     *
     * @return 转化后的 Promise。
     */
    public static <D, DO, F extends Throwable> Promise<DO, F> mapResult(
            Promise<D, F> promise, ThrowingFunction<D, DO, F> mapper
    ) {
        // Only the value is mapped. The failure passes through with the same type F.
        return mapResultOrError(promise, mapper, new IdentityTransformer<F, F>());
    }

    /**
     * 将一个 promise 的失败原因进行映射。
     *
     * @param promise 需要进行转化的 Promise。
     * @param mapper 失败原因映射器。
     * @param <D> 待转化的 Promise 的数据类型。
     * @param <F> 待转化的 Promise 的错误类型。
     * @param <FO> 转化后的错误类型。
     *
     * @return 转化后的 Promise。
     */
    public static <D, F extends Throwable, FO extends Throwable> Promise<D, FO> mapError(
            Promise<D, F> promise, ThrowingFunction<F, FO, FO> mapper
    ) {
        // Only the failure is mapped; the value passes through unchanged.
        return mapResultOrError(promise, new IdentityTransformer<D, FO>(), mapper);
    }

    /**
     * 将一个 promise 的执行结果或失败原因进行映射。
     *
     * @param promise 需要进行转化的 Promise。
     * @param mapper 数据映射器。
     * @param errorMapper 失败原因映射器。
     * @param <D> 待转化的 Promise 的数据类型。
     * @param <DO> 转化后的数据类型。
     * @param <F> 待转化的 Promise 的错误类型。
     * @param <FO> 转化后的错误类型。
     *
     * @return 转化后的 Promise。
     */
    public static <D, DO, F extends Throwable, FO extends Throwable> Promise<DO, FO> mapResultOrError(
            Promise<D, F> promise, ThrowingFunction<D, DO, FO> mapper,
            ThrowingFunction<F, FO, FO> errorMapper
    ) {
        // SyncExecutor runs commands inline on the thread that settles the source.
        TaskPromise<DO, FO> result = new TaskPromise<>(new SyncExecutor());
        // Cancelling the returned promise also cancels the source promise.
        result.addCancelListener(new CancelForwarder(promise));

        promise.addSuccessListener(new ChainSuccessListener<>(result, mapper))
                .addFailureListener(new ChainFailureListener<>(result, errorMapper));
        // Cancelling the source promise also cancels the returned promise.
        promise.addCancelListener(new CancelForwarder(result));

        return result;
    }

    /**
     * The cast to F is unchecked and, under erasure, is not checked here. If reject throws
     * ClassCastException, an unchecked throwable is rethrown as is, and a checked one is wrapped
     * in IllegalStateException.
     */
    static <F extends Throwable> void rejectOrRethrow(Deferred<?, F> deferred, Throwable throwable) {
        try {
            deferred.reject((F) throwable);
        } catch (ClassCastException e) {
            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            } else if (throwable instanceof Error) {
                throw (Error) throwable;
            } else {
                throw new IllegalStateException("Impossible here", throwable);
            }
        }
    }
}

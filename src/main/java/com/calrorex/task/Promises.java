package com.calrorex.task;

/**
 * Promises 提供对 Promise 在一定条件下进行映射或转化的功能。
 */
public class Promises {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private Promises() {
    }



    /**
     * 将一个 promise 的执行结果进行映射。
     *
     * @param promise 需要进行转化的 Promise。
     * @param mapper 数据映射器。
     * @param <D> 待转化的 Promise 的数据类型。
     * @param <DO> 转化后的数据类型。
     * @param <F> 待转化的 Promise 的错误类型。
     * @param <P> 待转化的 Promise 的进度数据类型。
     * @return 转化后的 Promise。
     */
    public static <D, DO, F extends Throwable, P> ChainablePromise<DO, F, P> mapResult(
            ChainablePromise<D, F, P> promise, ThrowingFunction<D, DO, F> mapper
    ) {
        // Error and progress pass through unchanged. A mapper that throws rejects the returned
        // promise instead of resolving it.
        return mapAll(
                promise,
                mapper,
                new IdentityTransformer<F, F>(),
                new IdentityTransformer<P, F>()
        );
    }

    /**
     * 将一个 promise 的执行结果或失败原因进行映射。
     *
     * @param promise 需要进行转化的 Promise。
     * @param mapper 数据映射器。
     * @param <D> 待转化的 Promise 的数据类型。
     * @param <DO> 转化后的数据类型。
     * @param <F> 待转化的 Promise 的错误类型。
     * @param <FO> 转化后的错误类型。
     * @param <P> 待转化的 Promise 的进度数据类型。
     * @return 转化后的 Promise。
     */
    public static <D, DO, F extends Throwable, FO extends Throwable, P> ChainablePromise<DO, FO, P> mapResultOrError(
            ChainablePromise<D, F, P> promise, ThrowingFunction<D, DO, FO> mapper,
            ThrowingFunction<F, FO, FO> errorMapper
    ) {
        // Progress passes through unchanged. Both mappers produce the same output error type FO,
        // so a throw from either one can reject the result.
        return mapAll(
                promise,
                mapper,
                errorMapper,
                new IdentityTransformer<P, FO>()
        );
    }

    /**
     * 将一个 promise 的执行结果、失败原因或进度数据进行映射。
     *
     * @param promise 需要进行转化的 Promise。
     * @param mapper 结果数据映射器。
     * @param errorMapper 失败原因映射器。
     * @param progressMapper 进度数据映射器。
     * @param <D> 待转化的 Promise 的数据类型。
     * @param <DO> 转化后的数据类型。
     * @param <F> 待转化的 Promise 的错误类型。
     * @param <FO> 转化后的错误类型。
     * @param <P> 待转化的 Promise 的进度数据类型。
     * @param <PO> 转化后的进度数据类型。
     * @return 转化后的 Promise。
     */
    public static <D, DO, F extends Throwable, FO extends Throwable, P, PO> ChainablePromise<DO, FO, PO> mapAll(
            ChainablePromise<D, F, P> promise,
            ThrowingFunction<D, DO, FO> mapper,
            ThrowingFunction<F, FO, FO> errorMapper,
            ThrowingFunction<P, PO, FO> progressMapper
    ) {
        // DirectExecutor runs each command inline, on the thread that delivers the source's
        // callbacks.
        TaskResult<DO, FO, PO> result = new TaskResult<>(new DirectExecutor());

        // Each of progress, success and failure is mapped, then forwarded to result. If a mapper
        // throws, the throwable goes to rejectOrRethrow and never escapes into the source's
        // listener.
        result.cancelled(new CancelPropagator(promise));
        promise.cancelled(new CancelPropagator(result))
                .progress(new MapProgressListener<>(result, progressMapper))
                .done(new MapSuccessListener<>(result, mapper))
                .fail(new MapErrorListener<>(result, errorMapper));

        return result;
    }

    /**
     * 将一个 promise 的失败原因进行映射。
     *
     * @param promise 需要进行转化的 Promise。
     * @param mapper 失败原因映射器。
     * @param <D> 待转化的 Promise 的数据类型。
     * @param <F> 待转化的 Promise 的错误类型。
     * @param <FO> 转化后的错误类型。
     * @param <P> 待转化的 Promise 的进度数据类型。
     * @return 转化后的 Promise。
     */
    public static <D, F extends Throwable, FO extends Throwable, P> ChainablePromise<D, FO, P> mapError(
            ChainablePromise<D, F, P> promise, ThrowingFunction<F, FO, FO> mapper
    ) {
        // Result and progress pass through unchanged; only the failure is mapped to FO.
        return mapAll(
                promise,
                new IdentityTransformer<D, FO>(),
                mapper,
                new IdentityTransformer<P, FO>()
        );
    }

    /**
     * 将一个 promise 的执行结果或进度数据进行映射。
     *
     * @param promise 需要进行转化的 Promise。
     * @param mapper 结果数据映射器。
     * @param progressMapper 进度数据映射器。
     * @param <D> 待转化的 Promise 的数据类型。
     * @param <DO> 转化后的数据类型。
     * @param <F> 待转化的 Promise 的错误类型。
     * @param <P> 待转化的 Promise 的进度数据类型。
     * @param <PO> 转化后的进度数据类型。
     * @return 转化后的 Promise。
     */
    public static <D, DO, F extends Throwable, P, PO> ChainablePromise<DO, F, PO> mapResultAndProgress(
            ChainablePromise<D, F, P> promise, ThrowingFunction<D, DO, F> mapper,
            ThrowingFunction<P, PO, F> progressMapper
    ) {
        // The error passes through unchanged. A throw from either mapper rejects the result with
        // type F.
        return mapAll(
                promise,
                mapper,
                new IdentityTransformer<F, F>(),
                progressMapper
        );
    }

    /**
     * 将一个 promise 的进度数据进行映射。
     *
     * @param promise 需要进行转化的 Promise。
     * @param mapper 进度数据映射器。
     * @param <D> 待转化的 Promise 的数据类型。
     * @param <F> 待转化的 Promise 的错误类型。
     * @param <P> 待转化的 Promise 的进度数据类型。
     * @param <PO> 转化后的进度数据类型。
     * @return 转化后的 Promise。
     */
    public static <D, F extends Throwable, P, PO> ChainablePromise<D, F, PO> mapProgress(
            ChainablePromise<D, F, P> promise, ThrowingFunction<P, PO, F> mapper
    ) {
        // Result and error pass through unchanged. A failing progress mapping can still reject the
        // result.
        return mapAll(
                promise,
                new IdentityTransformer<D, F>(),
                new IdentityTransformer<F, F>(),
                mapper
        );
    }

    /**
     * 将一个 promise 的失败原因或进度数据进行映射。
     *
     * @param promise 需要进行转化的 Promise。
     * @param errorMapper 失败原因映射器。
     * @param progressMapper 进度数据映射器。
     * @param <D> 待转化的 Promise 的数据类型。
     * @param <F> 待转化的 Promise 的错误类型。
     * @param <FO> 转化后的错误类型。
     * @param <P> 待转化的 Promise 的进度数据类型。
     * @param <PO> 转化后的进度数据类型。
     * @return 转化后的 Promise。
     */
    public static <D, F extends Throwable, FO extends Throwable, P, PO> ChainablePromise<D, FO, PO> mapErrorAndProgress(
            ChainablePromise<D, F, P> promise, ThrowingFunction<F, FO, FO> errorMapper,
            ThrowingFunction<P, PO, FO> progressMapper
    ) {
        // The result passes through unchanged. A throw from either mapper becomes an FO rejection.
        return mapAll(
                promise,
                new IdentityTransformer<D, FO>(),
                errorMapper,
                progressMapper
        );
    }
}

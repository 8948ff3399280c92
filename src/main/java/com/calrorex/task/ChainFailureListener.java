/*
 * Failure listener that maps a source promise's error with errorMapper and rejects the target with
 * the mapped error.
 */
package com.calrorex.task;

final class ChainFailureListener<D, DO, F extends Throwable, FO extends Throwable>
        implements ErrorCallback<F> {

    final TaskPromise<DO, FO> target;
    final ThrowingFunction<F, FO, FO> errorMapper;

    ChainFailureListener(TaskPromise<DO, FO> target, ThrowingFunction<F, FO, FO> errorMapper) {
        this.target = target;
        this.errorMapper = errorMapper;
    }

    @Override
    public void onError(F e) {
        chainFailure(e);
    }

    /**
     * If the mapper throws, the thrown value goes to rejectOrRethrow, which rejects the target
     * with it or rethrows it to the caller.
     */
    public void chainFailure(F e) {
        try {
            target.reject(errorMapper.apply(e));
        } catch (Throwable realE) {
            PromiseChains.rejectOrRethrow(target, realE);
        }
    }
}

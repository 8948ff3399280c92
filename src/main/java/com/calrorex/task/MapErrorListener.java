/*
 * Failure listener for mapAll that converts the source error with errorMapper and rejects the
 * TaskResult target with the converted error.
 */
package com.calrorex.task;

final class MapErrorListener<D, DO, F extends Throwable, FO extends Throwable, P>
        implements ErrorCallback<F> {

    final TaskResult<DO, FO, P> target;
    final ThrowingFunction<F, FO, FO> errorMapper;

    MapErrorListener(TaskResult<DO, FO, P> target, ThrowingFunction<F, FO, FO> errorMapper) {
        this.target = target;
        this.errorMapper = errorMapper;
    }

    @Override
    public void onError(F e) {
        recoverFrom(e);
    }

    public void recoverFrom(F e) {
        // Whatever the mapper throws goes to rejectOrRethrow instead, so it either rejects the
        // target or is rethrown to the notifier.
        try {
            target.reject(errorMapper.apply(e));
        } catch (Throwable realE) {
            PromiseChains.rejectOrRethrow(target, realE);
        }
    }
}

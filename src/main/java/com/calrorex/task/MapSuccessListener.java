/*
 * Success listener for mapAll that resolves the TaskResult target with the mapped value of the
 * source.
 */
package com.calrorex.task;

final class MapSuccessListener<D, DO, F extends Throwable, FO extends Throwable, P>
        implements ValueCallback2<D> {

    final TaskResult<DO, FO, P> target;
    final ThrowingFunction<D, DO, FO> mapper;

    MapSuccessListener(TaskResult<DO, FO, P> target, ThrowingFunction<D, DO, FO> mapper) {
        this.target = target;
        this.mapper = mapper;
    }

    @Override
    public void onValue(D value) {
        // If the mapper throws, the target is rejected with the thrown value through
        // rejectOrRethrow instead of being resolved.
        try {
            target.resolve(mapper.apply(value));
        } catch (Throwable realE) {
            PromiseChains.rejectOrRethrow(target, realE);
        }
    }
}

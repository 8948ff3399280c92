/*
 * Success listener that passes a source promise's value through mapper and resolves the target
 * with the mapped value.
 */
package com.calrorex.task;

final class ChainSuccessListener<D, DO, F extends Throwable> implements ValueCallback2<D> {

    final TaskPromise<DO, F> target;
    final ThrowingFunction<D, DO, F> mapper;

    ChainSuccessListener(TaskPromise<DO, F> target, ThrowingFunction<D, DO, F> mapper) {
        this.target = target;
        this.mapper = mapper;
    }

    @Override
    public void onValue(D value) {
        // A throwing mapper does not resolve the target; rejectOrRethrow rejects the target with
        // the thrown value or rethrows it.
        try {
            target.resolve(mapper.apply(value));
        } catch (Throwable realE) {
            PromiseChains.rejectOrRethrow(target, realE);
        }
    }
}

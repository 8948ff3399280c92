/*
 * Progress listener for mapAll that passes each progress value through mapper and hands the result
 * to the target's notifyProgress.
 */
package com.calrorex.task;

final class MapProgressListener<D, DO, F extends Throwable, FO extends Throwable, P, PO>
        implements ProgressListener<P> {

    final TaskResult<DO, FO, PO> target;
    final ThrowingFunction<P, PO, FO> mapper;

    MapProgressListener(TaskResult<DO, FO, PO> target, ThrowingFunction<P, PO, FO> mapper) {
        this.target = target;
        this.mapper = mapper;
    }

    @Override
    public void onProgress(P progress) {
        // A mapper that throws turns this progress update into a rejection of the target through
        // rejectOrRethrow.
        try {
            target.notifyProgress(mapper.apply(progress));
        } catch (Throwable realE) {
            PromiseChains.rejectOrRethrow(target, realE);
        }
    }
}

/*
 * Failure listener attached to one task of a ParallelTasks group; it records that task's failure
 * under the entry's key.
 */
package com.calrorex.task;

import java.util.Map;

class ParallelFailureListener implements ErrorCallback {

    final ParallelTasks parallel;
    final Map.Entry entry;

    ParallelFailureListener(ParallelTasks parallel, Map.Entry entry) {
        this.parallel = parallel;
        this.entry = entry;
    }

    @Override
    public void onError(Object e) {
        onTaskFailure((Throwable) e);
    }

    /**
     * The key must be a String, because complete receives it cast; isDone false marks the slot as
     * failed.
     */
    public void onTaskFailure(Throwable e) {
        parallel.complete((String) entry.getKey(), null, e, false);
    }
}

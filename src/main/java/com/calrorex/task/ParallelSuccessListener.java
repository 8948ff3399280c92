/*
 * Success listener attached to one task of a ParallelTasks group, reporting that task's value to
 * complete under its String key.
 */
package com.calrorex.task;

import java.util.Map;

class ParallelSuccessListener implements ValueCallback2<Object> {
    final ParallelTasks parallel;
    final Map.Entry entry;

    ParallelSuccessListener(ParallelTasks parallel, Map.Entry entry) {
        this.parallel = parallel;
        this.entry = entry;
    }

    @Override
    public void onValue(Object done) {
        parallel.complete((String) entry.getKey(), done, null, true);
    }
}

/*
 * Cancel listener that cancels the whole ParallelTasks group when the group's result promise is
 * cancelled.
 */
package com.calrorex.task;

class ParallelCancelListener implements OnCancelListener {
    final ParallelTasks parallel;

    ParallelCancelListener(ParallelTasks parallel) {
        this.parallel = parallel;
    }

    @Override
    public void onCancelled() {
        parallel.cancel();
    }
}

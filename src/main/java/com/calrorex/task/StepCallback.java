/*
 * Advances a task series. Each success records the task's result and starts the next task. After
 * the last task succeeds, it resolves the series promise. All work runs under the series' lock.
 */
package com.calrorex.task;

class StepCallback<F extends Throwable> implements ValueCallback2<Object> {

    final TaskSeries<F> series;

    StepCallback(TaskSeries<F> series) {
        this.series = series;
    }

    @Override
    public void onValue(Object data) {
        synchronized (series) {
            // A result arriving after cancel is dropped, and no further task starts.
            if (series.canceled) {
                return;
            }

            series.results.add(data);
            series.cachedResults = null;

            // currentIndex already points past the task that just finished. With 3 tasks, after
            // the third succeeds it equals 3, so the series resolves.
            if (series.currentIndex >= series.tasks.size()) {
                series.cancelable = false;
                series.promise.resolve(null);
                return;
            }

            BaseTask<?, ? extends F> nextTask = series.tasks.get(series.currentIndex++);
            // This same callback and the shared failure handler are attached to every task.
            nextTask.getPromise().addSuccessListener(this).addFailureListener(series.failureHandler);
            nextTask.start();
        }
    }

}

/*
 * Links a task series to its promise: when the series' promise reports cancellation, it cancels
 * the series.
 */
package com.calrorex.task;

class CancelPropagator2<F extends Throwable> implements OnCancelListener {

    final TaskSeries<F> series;

    CancelPropagator2(TaskSeries<F> series) {
        this.series = series;
    }

    @Override
    public void onCancelled() {
        series.cancel();
    }
}

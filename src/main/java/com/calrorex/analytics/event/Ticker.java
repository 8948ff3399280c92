/*
 * Repeats a listener call on the main looper. startTicking posts a runnable at once, and each run
 * calls onTick and reposts itself after the period until unregisterTicktockListener removes it.
 */
package com.calrorex.analytics.event;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class Ticker {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private TickRunnable tickTask;

    public void startTicking(TickListener listener, int period, TimeUnit unit) {
        // The runnable is made only on the first call; later calls reuse its first listener,
        // period and unit.
        tickTask = tickTask != null ? tickTask : new TickRunnable(listener, period, unit);
        mHandler.post(tickTask);
    }

    public void unregisterTicktockListener() {
        mHandler.removeCallbacks(tickTask);
    }

    private class TickRunnable implements Runnable {

        private TickListener listener;
        private int period;
        private TimeUnit unit;

        public TickRunnable(TickListener listener, int period, TimeUnit unit) {
            this.listener = listener;
            this.period = period;
            this.unit = unit;
        }

        @Override
        public void run() {
            listener.onTick();

            mHandler.postDelayed(this, unit.toMillis(period));
        }
    }
}

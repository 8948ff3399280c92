/*
 * Repeats a heartbeat on the Handler of the thread that built the scheduler: each tick hands the
 * network call to the configuration's executor and reposts itself.
 */
package com.calrorex.analytics;

import android.os.Handler;
import android.util.Log;

public class HeartbeatScheduler {
    private static final String TAG = "Analytics-configuration";

    private Handler mHandler;

    private HeartbeatTask heartbeatTask;

    RestReportApi api;

    public HeartbeatScheduler(RestReportApi api) {
        this.api = api;
        // new Handler() uses the calling thread's Looper, so construction needs a thread that has
        // one.
        mHandler = new Handler();
        heartbeatTask = new HeartbeatTask();
    }

    public void start() {

        if (!AnalyticsConfiguration.getInstance().isHeartbeatEnabled()) {
            Log.w(TAG, "Heartbeat enable is off.");
            return;
        }

        // Removing pending posts first keeps repeated start calls from running two heartbeat
        // loops.
        mHandler.removeCallbacks(heartbeatTask);
        mHandler.post(heartbeatTask);
    }

    final class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            AnalyticsConfiguration.getInstance().getExecutor().execute(new HeartbeatRunnable(this));
            mHandler.postDelayed(this, AnalyticsConfiguration.getInstance().getHeartbeatMillis());
        }

        HeartbeatScheduler outer() {
            return HeartbeatScheduler.this;
        }
    }

}

/*
 * Sends one heartbeat carrying the current session id through the scheduler's RestReportApi;
 * HeartbeatTask hands it to the configured executor, and a ReportException is only logged.
 */
package com.calrorex.analytics;

import android.util.Log;

class HeartbeatRunnable implements Runnable {

    final HeartbeatScheduler.HeartbeatTask task;

    HeartbeatRunnable(HeartbeatScheduler.HeartbeatTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Log.i("Analytics-configuration", "Heartbeat ...");
            task.outer().api.sendHeartbeat(AnalyticsConfiguration.getInstance().getSessionId());
        } catch (ReportException e) {
            Log.e("Analytics-configuration", "Fail heartbeat, message: " + e.getCause().getMessage());
        }
    }
}

/*
 * Records a session measured from device boot, with no activity tracking. The constructor starts a
 * 15-second Ticker whose listener queues SessionEndTask to rewrite session_end. It then queues a
 * move of stored session rows to the event table, followed by SessionStartRecordTask to save
 * session_start. All of this work runs on the configured executor.
 */
package com.calrorex.analytics.event;

import android.os.SystemClock;

import com.calrorex.analytics.AnalyticsConfiguration;
import com.calrorex.analytics.EventBuilder;
import com.calrorex.analytics.ReportInfo;
import com.calrorex.analytics.ReportObserver;
import com.calrorex.analytics.SessionStorage;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class EventSessionSource implements SessionSource {

    private static final String TAG = "Analytics";

    private static final int TIME_SECONDS = 15;

    ReportObserver mReportObserver;
    private Ticker mTicker;
    private Executor mExecutor;
    /**
     * Package-visible for EventSessionMoveTask and SessionStartRecordTask.
     */
    SessionStorage eventStorage;
    /**
     * Set on the executor by SessionStartRecordTask; null until then and again after
     * removeSessionStart.
     */
    ReportInfo mCurrentSessionStart;

    public EventSessionSource(Ticker ticker) {
        mTicker = ticker;
        mExecutor = AnalyticsConfiguration.getInstance().getExecutor();
        eventStorage = new SessionStorage();
        mTicker.startTicking(new TicktockListener(), TIME_SECONDS, TimeUnit.SECONDS);

        moveSessionToEventTable();
        startSession();
    }

    private void startSession() {
        mExecutor.execute(new SessionStartRecordTask(this));
    }

    /**
     * Start time is wall-clock now minus the time since boot, and duration is the time since boot.
     * Example: now 1,000,000,000 ms with 3,600,000 ms since boot gives start 996,400,000 and
     * duration 3,600,000.
     */
    final EventBuilder createEvent(String key) {
        long realtimeMs = System.currentTimeMillis();
        long ticktockMs = SystemClock.elapsedRealtime();
        return new EventBuilder(AnalyticsConfiguration.getInstance().getSessionId(), key)
                .setUserId(AnalyticsConfiguration.getInstance().getUserId())
                .setStartTime(realtimeMs - ticktockMs)
                .setRecordedAt(realtimeMs)
                .setDuration(ticktockMs)
                .setDeviceInfo(AnalyticsConfiguration.getInstance().getRobotDeviceInfo().convertToMap())
                .setCustomSegmentation(AnalyticsConfiguration.getInstance().getCustomSegmentation());
    }

    private void moveSessionToEventTable() {
        mExecutor.execute(new EventSessionMoveTask(this));
    }

    @Override
    public ReportInfo getCurrentSessionStart() {
        return mCurrentSessionStart;
    }

    @Override
    public void registerReportObserver(ReportObserver observer) {
        mReportObserver = observer;
    }

    @Override
    public void removeSessionStart() throws IOException {
        if (mCurrentSessionStart == null) {
            return;
        }
        eventStorage.delete(mCurrentSessionStart.getEventId(), String.valueOf(mCurrentSessionStart.getRecordedAt()));
        mCurrentSessionStart = null;
    }

    private class TicktockListener implements TickListener {

        /**
         * One task is reused for every tick; each run builds a fresh event.
         */
        private SessionEndTask endTask;

        public TicktockListener() {
            this.endTask = new SessionEndTask();
        }

        @Override
        public void onTick() {
            mExecutor.execute(endTask);
        }
    }

    private class SessionEndTask implements Runnable {

        @Override
        public void run() {
            try {
                // An IOException drops only this tick's update; the next tick writes a newer one.
                eventStorage.update(createEvent("session_end"));
            } catch (IOException e) {
                // ignore this event
            }
        }
    }
}

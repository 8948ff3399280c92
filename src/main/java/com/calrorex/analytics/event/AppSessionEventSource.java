/*
 * Tracks app foreground sessions from activity lifecycle callbacks and keeps them in session
 * storage. Resuming an activity starts a Ticker whose ticks each add 15 seconds to a SessionTimer
 * and queue a task that saves a session_end record. Stopping the resumed activity halts ticking
 * and adds the remaining wall time. A resume 60 seconds or more after the last session_end write
 * resets the session id and queues a task that moves old rows to the event table and inserts fresh
 * session_end and session_start records. All storage writes run on the configured executor through
 * the task classes, which reach this object through SessionTimer.owner.
 */
package com.calrorex.analytics.event;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.calrorex.analytics.AnalyticsConfiguration;
import com.calrorex.analytics.EventBuilder;
import com.calrorex.analytics.ReportInfo;
import com.calrorex.analytics.ReportObserver;
import com.calrorex.analytics.SessionStorage;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class AppSessionEventSource implements Application.ActivityLifecycleCallbacks, SessionSource {

    private static final String TAG = "Analytics";

    /**
     * Tick period in seconds; 15 gives a TICKTOCK_MILLIS of 15000 ms.
     */
    private static final int TIME_SECONDS = 15;
    /**
     * A resume whose time differs from the last session_end write by less than this 60000 ms keeps
     * the current session.
     */
    private static final long MIN_RECORD_INTERVAL = TimeUnit.SECONDS.toMillis(60);

    /**
     * Package-visible so SessionUpdateTask can add it to the duration on each tick.
     */
    final long TICKTOCK_MILLIS = TimeUnit.SECONDS.toMillis(TIME_SECONDS);

    /**
     * Set through registerReportObserver; SessionStartInsertTask tells it of session changes, and
     * onActivityDestroyed tells it the app left view.
     */
    ReportObserver mReportObserver;
    private Ticker mTicker;
    private Executor mExecutor;
    private String mVersion;
    private long mStartTime;
    private SessionTimer mListener;
    SessionStorage mActiveStorage;
    /**
     * Set on the executor by SessionStartInsertTask; its event id and recordedAt form the key that
     * removeSessionStart deletes.
     */
    ReportInfo mCurrentSessionStart;
    /**
     * Activity last resumed, or null after it stopped; lets onActivityStopped ignore stops of
     * activities that were already replaced.
     */
    private Activity mResumedActivity;

    public AppSessionEventSource(Ticker ticker) {
        this.mTicker = ticker;
        this.mExecutor = AnalyticsConfiguration.getInstance().getExecutor();
        mStartTime = System.currentTimeMillis();
        mActiveStorage = new SessionStorage();
        mListener = new SessionTimer();
        mVersion = getAppVersionName();

        // Queued on the executor, so session rows already in storage are moved to the event table
        // off the calling thread.
        moveSessionToEventTable();
    }

    /**
     * Returns the installed package's version name, which is put on every event, or an empty
     * string when the package lookup fails.
     */
    private static String getAppVersionName() {
        try {
            Context context = AnalyticsConfiguration.getInstance().getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Get app version fail.");
            return "";
        }
    }

    private void moveSessionToEventTable() {
        mExecutor.execute(new SessionMoveTask(this));
    }

    private void registerTicktockListener() {
        // The first tick runs at once and adds TICKTOCK_MILLIS, so offset it beforehand.
        mListener.setDuration(mListener.duration - TICKTOCK_MILLIS);
        mTicker.startTicking(mListener, TIME_SECONDS, TimeUnit.SECONDS);
    }

    private void unregisterTicktockListener() {
        mTicker.unregisterTicktockListener();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // no-op
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mResumedActivity = activity;
        registerTicktockListener();
        mStartTime = System.currentTimeMillis();

        // Returning within the interval continues the current session.
        if (Math.abs(mStartTime - mListener.getLastResumeTime()) < MIN_RECORD_INTERVAL) {
            return;
        }

        // Example: session_end was last written at 100 s; a resume at 140 s differs by 40 s and
        // returns above, while one at 170 s differs by 70 s and gets here. On the first resume
        // lastResumeTime is still 0, so it gets here.
        AnalyticsConfiguration.getInstance().resetSessionId();

        // Duration starts at minus one period so the tick already posted by
        // registerTicktockListener brings it to 0; recordSessionStart then queues
        // SessionStartInsertTask.
        mListener.setSessionStartTime(mStartTime).setDuration(0L - TICKTOCK_MILLIS).recordSessionStart();
    }

    /**
     * True only when the base activity of the top running task belongs to this app's package; an
     * empty task list gives false.
     */
    private boolean visibleApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> recentTaskInfoList = am.getRunningTasks(1);

        if (recentTaskInfoList.isEmpty()) {
            return false;
        }

        ComponentName topActivity = recentTaskInfoList.get(0).baseActivity;

        boolean isVisibleApp = topActivity.getPackageName().equals(context.getPackageName());
        return isVisibleApp;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stops further ticks, then adds the wall time since session_end was last written (each
        // tick has already added its period) and rewrites session_end. A stop of an activity that
        // is no longer the resumed one is ignored, since another activity of the app is in front.
        if (mResumedActivity != null && mResumedActivity != activity) {
            return;
        }
        mResumedActivity = null;
        unregisterTicktockListener();
        // Example: a tick wrote session_end at 30 s and the stop comes at 37 s, so 7000 ms is
        // added.
        mListener.update(System.currentTimeMillis() - mListener.getLastResumeTime());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // no-op
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Tells the observer the app is invisible when no task is running or the top task's base
        // activity is from another package.
        if (!visibleApp(activity.getApplication())) {
            mReportObserver.onAppInvisible();
        }
    }

    @Override
    public ReportInfo getCurrentSessionStart() {
        return mCurrentSessionStart;
    }

    @Override
    public void registerReportObserver(ReportObserver observer) {
        this.mReportObserver = observer;
    }

    /**
     * Deletes the stored session_start record, keyed by its event id and recordedAt text, then
     * clears the field, so a second call or a call before any start does nothing.
     */
    @Override
    public void removeSessionStart() throws IOException {
        if (mCurrentSessionStart == null) {
            return;
        }
        mActiveStorage.delete(mCurrentSessionStart.getEventId(), String.valueOf(mCurrentSessionStart.getRecordedAt()));
        mCurrentSessionStart = null;
    }

    /**
     * Holds the current session's start time, its accumulated duration and the time of the last
     * session_end write; the task classes call into it from the executor.
     */
    class SessionTimer implements TickListener {
        /**
         * Lets the task classes reach the outer source's storage, observer, current start and
         * TICKTOCK_MILLIS.
         */
        final AppSessionEventSource owner = AppSessionEventSource.this;
        private long sessionStartTime = System.currentTimeMillis();
        private long duration;
        /**
         * Not set on resume: it is stamped each time a session_end is created, and it becomes the
         * recordedAt of every event built here.
         */
        private long lastResumeTime;

        private SessionTimer() {}

        private long getLastResumeTime() {
            return lastResumeTime;
        }

        private void recordSessionStart() {
            mExecutor.execute(new SessionStartInsertTask(this));
        }

        private SessionTimer setSessionStartTime(long sessionStartTime) {
            this.sessionStartTime = sessionStartTime;
            return this;
        }

        private SessionTimer setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Stamps the current time, adds the given milliseconds to the running duration and builds
         * session_end; ticks pass 15000, and the other callers pass 0.
         */
        final EventBuilder createSessionEnd(long duration) {
            lastResumeTime = System.currentTimeMillis();
            this.duration += duration;
            return createEvent("session_end");
        }

        /**
         * A session_start built right after createSessionEnd carries that same recordedAt, start
         * time and duration.
         */
        final EventBuilder createEvent(String key) {
            return new EventBuilder(AnalyticsConfiguration.getInstance().getSessionId(), key)
                    .setUserId(AnalyticsConfiguration.getInstance().getUserId())
                    .setAppVersion(mVersion)
                    .setStartTime(sessionStartTime).setRecordedAt(lastResumeTime)
                    .setDuration(duration)
                    .setDeviceInfo(AnalyticsConfiguration.getInstance().getMobileDeviceInfo().convertToMap())
                    .setCustomSegmentation(AnalyticsConfiguration.getInstance().getCustomSegmentation());
        }

        /**
         * Called from onActivityStopped with the time since the last write; the queued task passes
         * 0 because that time is already added here.
         */
        private void update(long duration) {
            this.duration += duration;
            mExecutor.execute(new SessionEndUpdateTask(this));
        }

        @Override
        public void onTick() {
            mExecutor.execute(new SessionUpdateTask(this));
        }

        public long getDuration() {
            return duration;
        }
    }
}

/*
 * Sits between event producers and the upload API. record, the session observer calls, network
 * recovery and a main-thread timer all post their work onto one executor taken from
 * AnalyticsConfiguration. On that executor, events are saved, trimmed to a cap, and uploaded in
 * batches, and a batch is deleted only after the API accepts it. The realtime id list is fetched
 * at start and fetched again before each later ReportTask run until it arrives. The constructor
 * reads the executor, so AnalyticsConfiguration must be initialized first.
 */
package com.calrorex.analytics.mobile;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calrorex.analytics.AnalyticsConfiguration;
import com.calrorex.analytics.AnalyticsConstants;
import com.calrorex.analytics.EventStorage;
import com.calrorex.analytics.NetWorkChangeReceiver;
import com.calrorex.analytics.ReportApi;
import com.calrorex.analytics.ReportException;
import com.calrorex.analytics.ReportInfo;
import com.calrorex.analytics.ReportObserver;
import com.calrorex.analytics.event.SessionSource;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 上报者：把事件存入 event 表，每个上报间隔、应用退到后台、网络恢复或新会话开始时把存着的事件
 * 分批上传，服务端收下的删掉，失败的留到下次。实时事件（服务端配置的事件 id）存入后立即上传。
 * 所有存储和网络操作都在配置的单线程执行器上进行。
 */
class EventReporter implements ReportObserver, NetWorkChangeReceiver.NetworkChangeListener {

    private static final String TAG = "Analytics";

    /**
     * 每批上传的事件数
     */
    private static final int REPORT_BATCH_SIZE = 50;

    /**
     * 本地最多保存的事件数，超出时删掉最旧的非实时事件
     */
    private static final int MAX_STORED_EVENTS = 1000;

    private final EventStorage mEventStorage;
    private final ReportApi mReportApi;
    private final Executor mExecutor;
    /**
     * Main-looper handler whose only job is to drive the repeating ReportTimer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ReportTimer mReportTimer = new ReportTimer();
    /**
     * One shared, stateless Runnable, reused by the timer, the app-invisible trigger and the
     * network trigger.
     */
    private final ReportTask mReportTask = new ReportTask();

    private SessionSource mSessionSource;

    /**
     * 只在执行线程上读写。null 表示还没有取到。
     */
    private List<String> mRealtimeEventIds;

    EventReporter(EventStorage eventStorage, ReportApi reportApi) {
        mEventStorage = eventStorage;
        mReportApi = reportApi;
        mExecutor = AnalyticsConfiguration.getInstance().getExecutor();
    }

    /**
     * 先取实时事件 id，之后每个上报间隔上传一次。
     */
    void start(SessionSource sessionSource) {
        mSessionSource = sessionSource;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchRealtimeEventIds();
            }
        });

        // Removing the callback first keeps a single timer chain if start is called again.
        mHandler.removeCallbacks(mReportTimer);
        mHandler.postDelayed(mReportTimer, AnalyticsConfiguration.getInstance().getReportIntervalMillis());
    }

    void record(final ReportInfo event) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                saveEvent(event);
            }
        });
    }

    @Override
    public void onSessionChanged() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                reportSessionStart();
                reportStoredEvents();
            }
        });
    }

    @Override
    public void onAppInvisible() {
        mExecutor.execute(mReportTask);
    }

    @Override
    public void onNetworkConnected() {
        mExecutor.execute(mReportTask);
    }

    private void fetchRealtimeEventIds() {
        try {
            // On failure the field keeps its old value, which is null on the first attempt, so
            // isRealtimeEvent answers false until a later fetch succeeds.
            mRealtimeEventIds = mReportApi.fetchEventIds(AnalyticsConstants.TYPE_CUSTOM_EVENT).getEventIds();
            Log.i(TAG, "Realtime event ids: " + mRealtimeEventIds);
        } catch (ReportException e) {
            Log.e(TAG, "Fetch realtime event ids fail.", e);
        }
    }

    private boolean isRealtimeEvent(String eventId) {
        return mRealtimeEventIds != null && mRealtimeEventIds.contains(eventId);
    }

    private void saveEvent(ReportInfo event) {
        try {
            mEventStorage.saveEvent(event);

            // Trims after the insert: with 1003 stored rows, the 3 oldest rows whose ids are not
            // realtime are deleted, bringing the count back to 1000.
            int count = mEventStorage.count();
            if (count > MAX_STORED_EVENTS) {
                List<String> keep = mRealtimeEventIds != null ? mRealtimeEventIds : Collections.<String>emptyList();
                mEventStorage.deleteOldestExcluding(count - MAX_STORED_EVENTS, keep.toArray(new String[0]));
            }
        } catch (IOException e) {
            Log.e(TAG, "Save event fail: " + event.getEventId(), e);
            return;
        }

        // A realtime id uploads the whole stored backlog, not only this event.
        if (isRealtimeEvent(event.getEventId())) {
            reportStoredEvents();
        }
    }

    /**
     * 新会话的 session_start 立即上传，成功后从会话表删掉，免得下次随会话表再传一次。
     */
    private void reportSessionStart() {
        ReportInfo sessionStart = mSessionSource != null ? mSessionSource.getCurrentSessionStart() : null;
        if (sessionStart == null) {
            return;
        }

        try {
            mReportApi.reportEvents(Collections.singletonList(sessionStart));
            // Reached only after the upload succeeded; if the upload fails, the start row stays in
            // the session table.
            mSessionSource.removeSessionStart();
        } catch (ReportException e) {
            Log.e(TAG, "Report session start fail.", e);
        } catch (IOException e) {
            Log.e(TAG, "Remove session start fail.", e);
        }
    }

    /**
     * 按 id 从旧到新分批上传，每批成功后删除；任何一批失败就停下，事件留在表里。
     */
    private void reportStoredEvents() {
        // Caps one call at 21 rounds (0 to 20), so at most 1050 events go up per call. For
        // example, 120 stored events go as batches of 50, 50 and 20, and the short third batch
        // ends the loop.
        for (int round = 0; round <= MAX_STORED_EVENTS / REPORT_BATCH_SIZE; round++) {
            try {
                List<ReportInfo> events = mEventStorage.loadEvents(REPORT_BATCH_SIZE);
                if (events.isEmpty()) {
                    return;
                }

                mReportApi.reportEvents(events);
                // Deleting only after reportEvents returns keeps a rejected batch for the next
                // attempt. If the delete itself throws, that batch also stays stored.
                mEventStorage.deleteEvents(events);

                if (events.size() < REPORT_BATCH_SIZE) {
                    return;
                }
            } catch (ReportException e) {
                Log.e(TAG, "Report events fail, keep them for the next time.", e);
                return;
            } catch (IOException e) {
                Log.e(TAG, "Event storage fail.", e);
                return;
            }
        }
    }

    private final class ReportTask implements Runnable {
        @Override
        public void run() {
            // 启动时没取到实时事件 id 的，每次上报前再取
            if (mRealtimeEventIds == null) {
                fetchRealtimeEventIds();
            }
            reportStoredEvents();
        }
    }

    private final class ReportTimer implements Runnable {
        @Override
        public void run() {
            mExecutor.execute(mReportTask);
            // Reschedules itself on every run and reads the interval again each time, so the delay
            // follows whatever the configuration returns at that moment.
            mHandler.postDelayed(this, AnalyticsConfiguration.getInstance().getReportIntervalMillis());
        }
    }
}

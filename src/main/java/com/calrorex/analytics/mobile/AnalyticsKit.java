/*
 * Gives the app a static front over the statistics pipeline, used in two steps. initialize stores
 * the configuration and builds one shared uploader and one shared reporter. enable then connects
 * the app session source, the heartbeat, the network receiver and timed upload to that reporter.
 * The volatile flags gate later calls: recordEvent drops events until enable has run, while
 * recordUserIdChange updates the user id as soon as initialize has run. Events are built on the
 * caller's thread and handed to the reporter.
 */
package com.calrorex.analytics.mobile;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.calrorex.analytics.AnalyticsConfiguration;
import com.calrorex.analytics.AnalyticsConstants;
import com.calrorex.analytics.HeartbeatScheduler;
import com.calrorex.analytics.NetWorkChangeReceiver;
import com.calrorex.analytics.ReportInfo;
import com.calrorex.analytics.RestReportApi;
import com.calrorex.analytics.SqliteEventStorage;
import com.calrorex.analytics.Strategy;
import com.calrorex.analytics.event.AppSessionEventSource;
import com.calrorex.analytics.event.Ticker;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机应用的数据统计入口。initialize 配置参数和策略，enable 开始统计：应用会话、心跳、
 * 事件的本地缓存和定时上报。都要在主线程调用（Application.onCreate）。
 */
public class AnalyticsKit {

    private static final String TAG = "Analytics";

    /**
     * Written only inside the synchronized methods; volatile so that the unsynchronized record
     * methods see the latest value.
     */
    private static volatile boolean sInitialized;
    private static volatile boolean sEnabled;

    private static RestReportApi sReportApi;
    private static EventReporter sEventReporter;

    private AnalyticsKit() {
    }

    /**
     * 只有第一次调用生效。
     */
    public static synchronized void initialize(Context context, MobileAnalyticsParams params, Strategy strategy) {
        // Checked before the already-initialized test, so a null argument throws even on a repeat
        // call.
        if (context == null || params == null || strategy == null) {
            throw new IllegalArgumentException("Argument context, params or strategy is null.");
        }

        if (sInitialized) {
            Log.w(TAG, "AnalyticsKit is already initialized.");
            return;
        }

        AnalyticsConfiguration.init(context.getApplicationContext(), params, strategy);
        sReportApi = new RestReportApi();
        sEventReporter = new EventReporter(new SqliteEventStorage(), sReportApi);
        sInitialized = true;
    }

    /**
     * 注册应用会话、启动心跳和定时上报、监听网络恢复。只有第一次调用生效。
     */
    public static synchronized void enable() {
        if (!sInitialized) {
            throw new IllegalStateException("Please call AnalyticsKit.initialize first.");
        }

        if (sEnabled) {
            return;
        }

        AnalyticsConfiguration configuration = AnalyticsConfiguration.getInstance();

        AppSessionEventSource sessionSource = new AppSessionEventSource(new Ticker());
        // The reporter is registered as observer before any lifecycle callback can reach the
        // source.
        sessionSource.registerReportObserver(sEventReporter);
        configuration.getApplication().registerActivityLifecycleCallbacks(sessionSource);

        new HeartbeatScheduler(sReportApi).start();

        // CONNECTIVITY_ACTION 只能在运行时注册才收得到
        configuration.getContext().registerReceiver(new NetWorkChangeReceiver(sEventReporter),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Started last, with the source it reads the current session_start from. sEnabled is set
        // only after every step above has returned.
        sEventReporter.start(sessionSource);
        sEnabled = true;
    }

    /**
     * 记录一个自定义事件。未 enable 时丢弃。
     */
    public static void recordEvent(String eventId, Map<String, String> customSegmentation) {
        // 事件 id 长度需在 1 到 64 之间
        if (eventId == null || eventId.isEmpty() || eventId.length() > AnalyticsConstants.MAX_EVENT_ID_LENGTH) {
            throw new IllegalArgumentException("Argument need 0 < eventId.length <= "
                    + AnalyticsConstants.MAX_EVENT_ID_LENGTH + ".");
        }

        // The id is validated before this check, so an invalid id throws even while events are
        // being dropped.
        if (!sEnabled) {
            Log.w(TAG, "AnalyticsKit is not enabled, drop event: " + eventId);
            return;
        }

        // Session and user id are read here, so the event keeps the values current at this call
        // even if they change before the reporter stores it.
        AnalyticsConfiguration configuration = AnalyticsConfiguration.getInstance();
        // 复制一份，调用者之后改动 map 不影响已记录的事件
        ReportInfo event = new ReportInfo.Builder(configuration.getSessionId(), eventId,
                AnalyticsConstants.TYPE_CUSTOM_EVENT)
                .setUserId(configuration.getUserId())
                .setCustomSegmentation(customSegmentation == null ? null : new HashMap<>(customSegmentation))
                .build();
        sEventReporter.record(event);
    }

    /**
     * 换用户：之后的事件和会话都带新的用户 id，已 enable 时还记录一个 user_id_change 事件。
     */
    public static void recordUserIdChange(String userId) {
        if (!sInitialized) {
            Log.w(TAG, "AnalyticsKit is not initialized, ignore user id change.");
            return;
        }

        AnalyticsConfiguration configuration = AnalyticsConfiguration.getInstance();
        // Set before the enabled check, so a change made between initialize and enable still
        // applies to later events. A null id is passed on unchanged.
        configuration.setUserId(userId);

        if (!sEnabled) {
            return;
        }

        // The event carries the new id, because it reads the configuration after setUserId.
        ReportInfo event = new ReportInfo.Builder(configuration.getSessionId(),
                AnalyticsConstants.USER_ID_CHANGE_EVENT, AnalyticsConstants.TYPE_PREDEFINED_EVENT)
                .setUserId(configuration.getUserId())
                .build();
        sEventReporter.record(event);
    }
}

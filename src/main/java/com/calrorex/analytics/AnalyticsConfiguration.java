/*
 * Holds process-wide analytics settings. init stores the Android context, the caller's params and
 * a strategy with defaults filled in, and getInstance refuses to return the single instance until
 * init has run. Most getters read straight from the static params or strategy, so init must come
 * first. The user id and device id fall back to params or a device lookup, and robot or mobile
 * device info depends on the concrete params type. The session id, user id and debug flag are
 * volatile fields of the one instance.
 */
package com.calrorex.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.calrorex.analytics.device.DeviceUtils2;
import com.calrorex.analytics.device.MobileDeviceInfo;
import com.calrorex.analytics.device.RobotDeviceInfo;
import com.calrorex.analytics.mobile.MobileAnalyticsParams;
import com.calrorex.analytics.robot.RobotAnalyticsParams;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AnalyticsConfiguration {

    private static final String TAG = "Analytics-configuration";

    /**
     * Report interval, in minutes, applied when the custom strategy's interval is zero.
     */
    private static final int REPORT_INTERVAL_MINUTES = 3;
    /**
     * Heartbeat applied when the custom strategy's heartbeat is zero: 300 seconds, which is five
     * minutes.
     */
    private static final int HEARTBEAT_SECONDS = 300;

    /**
     * Single-thread executor returned by getExecutor, so tasks given to it run one at a time in
     * submission order.
     */
    private static final Executor mExecutor = Executors.newSingleThreadExecutor();

    private static Context appContext;
    private static AnalyticsParams params;
    private static Strategy strategy;

    /**
     * A random UUID with its four hyphens removed leaves 32 hex characters; resetSessionId
     * replaces it the same way.
     */
    private volatile String sessionId = UUID.randomUUID().toString().replace("-", "");
    private volatile String userId;
    private volatile boolean debugEnabled;

    /**
     * The JVM creates INSTANCE once, on first access to this holder class, so no locking is needed
     * for the singleton itself.
     */
    private static class InstanceHolder {
        private static final AnalyticsConfiguration INSTANCE = new AnalyticsConfiguration();
    }

    private AnalyticsConfiguration() {
    }

    /**
     * Starts from a copy of the custom strategy and overrides only fields left at zero. For
     * example, an interval of 0 becomes 3 minutes and a heartbeat of 0 becomes 300 seconds, while
     * any non-zero values are kept. The enabled flag is always carried over from the custom
     * strategy.
     */
    private static Strategy applyStrategyDefaults(Strategy customStrategy) {
        Strategy.Builder builder = new Strategy.Builder(customStrategy);
        if (customStrategy.getReportIntervalMillis() == 0) {
            builder.setReportInterval(REPORT_INTERVAL_MINUTES, TimeUnit.MINUTES);
        }

        if (customStrategy.getHeartbeatMillis() == 0) {
            builder.setHeartbeatSecond(HEARTBEAT_SECONDS);
        }

        builder.setHeartbeatEnabled(customStrategy.isHeartbeatEnabled());
        return builder.build();
    }

    public static AnalyticsConfiguration getInstance() {
        // Only params is checked, so any call after init returns the same instance.
        if (params == null) {
            throw new IllegalStateException("Please call AnalyticsConfiguration.init .");
        } else {
            return InstanceHolder.INSTANCE;
        }
    }

    /**
     * Calling init again replaces context, params and strategy for every later reader, because all
     * three are static. analyticsParams is logged through toString, so it must not be null.
     */
    public static void init(Context context, AnalyticsParams analyticsParams, Strategy customStrategy) {
        Log.i(TAG, "Param configuration:" + analyticsParams.toString());

        appContext = context;
        params = analyticsParams;
        strategy = applyStrategyDefaults(customStrategy);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public RobotDeviceInfo getRobotDeviceInfo() {
        if (params instanceof RobotAnalyticsParams) {
            return ((RobotAnalyticsParams) params).getRobotDeviceInfo();
        }

        // Non-robot params yield the shared EMPTY value, never null.
        return RobotDeviceInfo.EMPTY;
    }

    public void resetSessionId() {
        sessionId = UUID.randomUUID().toString().replace("-", "");
    }

    public boolean isHeartbeatEnabled() {
        return strategy.isHeartbeatEnabled();
    }

    public long getHeartbeatMillis() {
        return strategy.getHeartbeatMillis();
    }

    public long getReportIntervalMillis() {
        return strategy.getReportIntervalMillis();
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public String getAppId() {
        return params.getAppId();
    }

    public String getAppKey() {
        return params.getAppKey();
    }

    /**
     * The context given to init must be an Application, or this cast throws ClassCastException.
     */
    public Application getApplication() {
        return (Application) getContext();
    }

    public Context getContext() {
        return appContext;
    }

    public Map<String, String> getCustomSegmentation() {
        return params.getSessionCustomSegmentation();
    }

    public String getDeviceId() {
        // A null or empty id from params falls back to DeviceUtils2's id for the stored context.
        String deviceId = params.getDeviceId();
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = DeviceUtils2.getDeviceId(appContext);
        }

        return deviceId;
    }

    public Executor getExecutor() {
        return mExecutor;
    }

    public MobileDeviceInfo getMobileDeviceInfo() {
        if (params instanceof MobileAnalyticsParams) {
            return ((MobileAnalyticsParams) params).getMobileDeviceInfo();
        }

        return MobileDeviceInfo.EMPTY;
    }

    public String getServer() {
        return params.getServer();
    }

    public String getSessionId() {
        return sessionId;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public String getUserId() {
        // A value set through setUserId takes precedence. Before that, or after setting it to
        // null, the user id from params is returned.
        return userId != null ? userId : params.getUserId();
    }
}

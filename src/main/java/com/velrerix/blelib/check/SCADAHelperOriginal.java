/*
 * Adds common fields to analytics events and sends them through AnalyticsKit. recordEvent builds a
 * map of app version, user id and robot serial with obligatoryData, merges the caller's data over
 * it and, unless DEBUG is set, logs and uploads it. context must be assigned before the first
 * event because the version name is read through it.
 */
package com.velrerix.blelib.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calrorex.analytics.mobile.AnalyticsKit;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 神策处理工具类
 */
public class SCADAHelperOriginal {
    public static final String TAG = "SCADAHelperOriginal";

    private static String version = "";

    /**
     * 为true时不打印也不上报埋点数据
     */
    public static boolean DEBUG = true;

    public static Context context;

    /**
     * 修改用户
     *
     * @param ubtUserId
     */
    public static void changeUser(String ubtUserId) {
        AnalyticsKit.recordUserIdChange(ubtUserId);
    }

    /**
     * 必填字段(app版本号，用户id)
     */
    public static Map<String, String> obligatoryData(String currentRobotSn, String ubtUserId) {
        // The version is looked up once and cached in the static field; an empty result is looked
        // up again on the next call.
        if (TextUtils.isEmpty(version)) {
            version = DeviceUtil.getVersionName(SCADAHelperOriginal.context);
        }
        Map<String, String> map = new HashMap<>();
        map.put("app_version", version);
        if (!TextUtils.isEmpty(ubtUserId)) {
            map.put("user_id", ubtUserId);
        }
        if (!TextUtils.isEmpty(currentRobotSn)) {
            map.put("robot_sn", currentRobotSn);
        }
        return map;
    }

    private static void printBuryingPointData(String event_id, Map<String, String> data) {
        Log.d(TAG, "eventId:" + event_id + "|burying point:" + data);
    }

    /**
     * 埋点
     */
    public static void recordEvent(String event_id, String currentRobotSn, String ubtUserId) {
        recordEvent(event_id, null, currentRobotSn, ubtUserId);
    }

    public static void recordEvent(String event_id, Map<String, String> data, String currentRobotSn, String ubtUserId) {
        Map<String, String> map = obligatoryData(currentRobotSn, ubtUserId);
        if (data != null && !data.isEmpty()) {
            // Caller data is added last, so a key such as app_version or user_id in data replaces
            // the computed value.
            map.putAll(data);
        }
        if (!DEBUG) {
            printBuryingPointData(event_id, map);
            AnalyticsKit.recordEvent(event_id, map);
        }
    }
}

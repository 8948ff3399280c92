/*
 * Collects the fields of a session event through chained setters and turns them into a ReportInfo
 * in the predefined-event category. build copies the user id, app version, duration and recorded
 * time, and adds a segmentation map made of the device info plus the start time under
 * KEY_START_TIME. Custom segmentation is passed through unchanged.
 */
package com.calrorex.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话事件（session_start / session_end）的构造器。会话表按 session_id 和 event_id 更新同一行，
 * recordedAt 存在 started_at 列，移到 event 表时成为 recorded_at。
 */
public class EventBuilder {

    /**
     * 会话开始时间在 segmentation 里的键。
     */
    static final String KEY_START_TIME = "startTime";

    /**
     * sessionId and eventId are fixed at construction, and the other fields stay at their defaults
     * (null, empty text or 0) unless a setter is called.
     */
    final String sessionId;
    final String eventId;
    String userId;
    /**
     * Starts empty rather than null, matching ReportInfo.Builder's default version.
     */
    String appVersion = "";
    long startTime;
    long recordedAt;
    long duration;
    Map<String, String> deviceInfo;
    Map<String, String> customSegmentation;

    public EventBuilder(String sessionId, String eventId) {
        this.sessionId = sessionId;
        this.eventId = eventId;
    }

    public EventBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public EventBuilder setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public EventBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public EventBuilder setRecordedAt(long recordedAt) {
        this.recordedAt = recordedAt;
        return this;
    }

    public EventBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public EventBuilder setDeviceInfo(Map<String, String> deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public EventBuilder setCustomSegmentation(Map<String, String> customSegmentation) {
        this.customSegmentation = customSegmentation;
        return this;
    }

    /**
     * 设备信息加上会话开始时间。
     */
    Map<String, String> buildSegmentation() {
        // A new map is built on every call, so the caller's deviceInfo map is never changed.
        Map<String, String> segmentation = new HashMap<>();
        if (deviceInfo != null) {
            segmentation.putAll(deviceInfo);
        }
        // Added after the device info, so a device entry whose key is startTime is overwritten by
        // the session start time, and a startTime of 1500 is stored as "1500".
        segmentation.put(KEY_START_TIME, String.valueOf(startTime));
        return segmentation;
    }

    /**
     * 会话事件都属于预定义事件。
     */
    public ReportInfo build() {
        // recordedAt is always passed on, so the builder's default of its own creation time never
        // applies, and an unset recordedAt goes out as 0.
        return new ReportInfo.Builder(sessionId, eventId, AnalyticsConstants.TYPE_PREDEFINED_EVENT)
                .setUserId(userId)
                .setVersion(appVersion)
                .setDuration(duration)
                .setRecordedAt(recordedAt)
                .setSegmentation(buildSegmentation())
                .setCustomSegmentation(customSegmentation)
                .build();
    }
}

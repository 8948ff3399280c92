/*
 * One event record whose fields are private and exposed only through getters. In code, instances
 * come from the nested Builder, which fills every field in one step and replaces null segmentation
 * maps with empty ones. version has no getter, but it still shows in toString and in the JSON
 * written from the fields.
 */
package com.calrorex.analytics;

import java.util.Collections;
import java.util.Map;

/**
 * 上报给采集服务的一条事件，本地保存在 event 表。Gson 按字段名把它序列化成上传的 JSON，
 * 所以字段名就是与服务端的约定，不要改名。
 */
public class ReportInfo {

    private String sessionId;
    private String eventId;
    private String userId;
    private String category;
    private String version;
    private long duration;
    private long recordedAt;
    private Map<String, String> segmentation;
    private Map<String, String> customSegmentation;

    /**
     * Private, so code outside this class creates instances only through Builder.build.
     */
    private ReportInfo() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Null unless setUserId was called on the builder.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Set by the Builder constructor, and EventBuilder always passes TYPE_PREDEFINED_EVENT.
     */
    public String getCategory() {
        return category;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Milliseconds, and it is the builder's creation time when setRecordedAt was never called.
     */
    public long getRecordedAt() {
        return recordedAt;
    }

    /**
     * Returns the stored map itself, and for instances from Builder.build it is never null.
     */
    public Map<String, String> getSegmentation() {
        return segmentation;
    }

    public Map<String, String> getCustomSegmentation() {
        return customSegmentation;
    }

    @Override
    public String toString() {
        // Lists every field including version, and the maps print through their own toString.
        return "ReportInfo{" +
                "sessionId='" + sessionId + '\'' +
                ", eventId='" + eventId + '\'' +
                ", userId='" + userId + '\'' +
                ", category='" + category + '\'' +
                ", version='" + version + '\'' +
                ", duration=" + duration +
                ", recordedAt=" + recordedAt +
                ", segmentation=" + segmentation +
                ", customSegmentation=" + customSegmentation +
                '}';
    }

    public static class Builder {

        private String sessionId;
        private String eventId;
        private String userId;
        private String category;
        /**
         * Starts empty, so version is null only when setVersion(null) is called.
         */
        private String version = "";
        private long duration;
        /**
         * 默认为创建 builder 的时间，单位毫秒。
         */
        private long recordedAt = System.currentTimeMillis();
        private Map<String, String> segmentation;
        private Map<String, String> customSegmentation;

        /**
         * These three arguments have no setters, so they are fixed for the life of the builder.
         */
        public Builder(String sessionId, String eventId, String category) {
            this.sessionId = sessionId;
            this.eventId = eventId;
            this.category = category;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setRecordedAt(long recordedAt) {
            this.recordedAt = recordedAt;
            return this;
        }

        public Builder setSegmentation(Map<String, String> segmentation) {
            this.segmentation = segmentation;
            return this;
        }

        public Builder setCustomSegmentation(Map<String, String> customSegmentation) {
            this.customSegmentation = customSegmentation;
            return this;
        }

        /**
         * null 的 map 变成空 map，上传时总是 JSON 对象。
         */
        public ReportInfo build() {
            // build can be called more than once, and each call makes a new ReportInfo that holds
            // the same segmentation map objects.
            ReportInfo info = new ReportInfo();
            info.sessionId = sessionId;
            info.eventId = eventId;
            info.userId = userId;
            info.category = category;
            info.version = version;
            info.duration = duration;
            info.recordedAt = recordedAt;
            info.segmentation = segmentation == null ? Collections.<String, String>emptyMap() : segmentation;
            info.customSegmentation = customSegmentation == null ? Collections.<String, String>emptyMap() :
                    customSegmentation;
            return info;
        }
    }
}

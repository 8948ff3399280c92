/*
 * Holds the connection settings for analytics, filled only through the nested builders.
 * GenericBuilder checks appId and appKey when it is constructed, and its setters store optional
 * values. build then hands the builder to the protected constructor, which copies its fields and
 * replaces missing optional values with defaults. Builder is the concrete type to use; the
 * self-referencing type parameter lets a subclass builder keep its own type through chained
 * setters.
 */
package com.calrorex.analytics;

import java.util.Collections;
import java.util.Map;

public class AnalyticsParams {
    private String userId;
    private String deviceId;
    private String appKey;
    private String appId;
    private String server;
    private Map<String, String> sessionCustomSegmentation;

    /**
     * Null server, userId and deviceId become empty strings, and a null segmentation map becomes
     * an immutable empty map, so these getters never return null. The segmentation map is kept as
     * the same reference the builder was given.
     */
    protected AnalyticsParams(GenericBuilder builder) {
        appId = builder.appId;
        appKey = builder.appKey;

        server = builder.server == null ? "" : builder.server;
        userId = builder.userId == null ? "" : builder.userId;
        deviceId = builder.deviceId == null ? "" : builder.deviceId;
        sessionCustomSegmentation = builder.sessionCustomSegmentation != null ?
                builder.sessionCustomSegmentation : Collections.<String, String>emptyMap();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getServer() {
        return server;
    }

    public Map<String, String> getSessionCustomSegmentation() {
        return sessionCustomSegmentation;
    }

    public String getUserId() {
        return userId;
    }

    public static class Builder extends GenericBuilder<Builder> {
        public Builder(String appId, String appKey) {
            super(appId, appKey);
        }
    }

    public static class GenericBuilder<T extends GenericBuilder<T>> {
        private String userId;
        private String appId;
        private String appKey;
        private String deviceId;
        private String server;
        private Map<String, String> sessionCustomSegmentation;

        /**
         * Rejects a null or empty appId or appKey up front, so every built AnalyticsParams carries
         * both.
         */
        public GenericBuilder(String appId, String appKey) {
            if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
                throw new IllegalArgumentException("Argument appId or appKey is empty.");
            }

            this.appId = appId;
            this.appKey = appKey;
        }

        public AnalyticsParams build() {
            return new AnalyticsParams(this);
        }

        /**
         * Setters return this cast to T so calls chain on the caller's builder subtype; null is
         * accepted here and later turned into a default.
         */
        public T setDeviceId(String deviceId) {
            this.deviceId = deviceId;

            return (T) this;
        }

        public T setServer(String server) {
            this.server = server;

            return (T) this;
        }

        public T setSessionCustomSegmentation(Map<String, String>sessionCustomSegmentation){
            this.sessionCustomSegmentation = sessionCustomSegmentation;

            return (T) this;
        }

        public T setUserId(String userId) {
            this.userId = userId;

            return (T) this;
        }
    }

    @Override
    public String toString() {
        return "AnalyticsParams{" +
                "appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", server='" + server + '\'' +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", sessionCustomSegmentation='" + sessionCustomSegmentation + '\'' +
                '}';
    }
}

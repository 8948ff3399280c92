/*
 * Shared names used across the package: bundle keys of the provider's reply, the provider URI and
 * method names AnalyticsManager calls, the event-id length it enforces, and the event and segment
 * type names the tasks use.
 */
package com.calrorex.analytics;

public class AnalyticsConstants {

    public static final String KEY_RET_CODE = "retCode";
    public static final String KEY_RET_MESSAGE = "retMessage";
    public static final String KEY_EXT_RET_CODE = "extRetCode";

    public static final String KEY_STRATEGY = "strategy";

    public static final String METHOD_GET_STRATEGY = "getStrategy";
    public static final String METHOD_RECORD_EVENT = "recordEvent";
    public static final String PROVIDER_URI = "content://com.calrorex.analytics.provider.Analytics";
    /**
     * Same text as METHOD_RECORD_EVENT, but used as the bundle key holding the event parcel.
     */
    public static final String RECORD_EVENT_ACTION = "recordEvent";

    /**
     * recordEvent accepts ids of 1 to 64 characters, so 64 passes and 65 throws.
     */
    public static final int MAX_EVENT_ID_LENGTH = 64;
    public static final String PAGE_END_EVENT = "page_end";
    public static final String PAGE_START_EVENT = "page_start";
    public static final String SEGMENT_TYPE_ACTIVITY = "activity";
    public static final String SEGMENT_TYPE_FRAGMENT = "fragment";
    public static final String SEGMENT_TYPE_VIEW = "view";
    public static final String SESSION_END_EVENT = "session_end";
    public static final String SESSION_START_EVENT = "session_start";
    public static final String USER_ID_CHANGE_EVENT = "user_id_change";

    public static final String TYPE_CUSTOM_EVENT = "custom_event";
    public static final String TYPE_PREDEFINED_EVENT = "predefined_event";
}

/*
 * Holds the ids of events that must be reported at once, as read from the realtime configuration
 * response. Callers get an empty list, not null, when none were sent.
 */
package com.calrorex.analytics;

import java.util.Collections;
import java.util.List;

/**
 * GET configuration/realtime/eventIds 的响应体：需要立即上报的事件 id。
 */
public class RealtimeEventIds {

    private List<String> eventIds;

    /**
     * 响应里没有列表时为空列表。
     */
    public List<String> getEventIds() {
        return eventIds == null ? Collections.<String>emptyList() : eventIds;
    }
}

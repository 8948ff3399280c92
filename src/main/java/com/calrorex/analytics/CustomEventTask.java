/*
 * Pool-thread task queued by recordCustomEvent. It builds a custom-type Event carrying the id,
 * duration and segmentation map captured at queue time, then delivers it synchronously through the
 * manager's sendEvent.
 */
package com.calrorex.analytics;

import java.util.Map;

class CustomEventTask implements Runnable {

    final String eventId;
    final Map customSegmentation;
    final long durationMs;
    final AnalyticsManager manager;

    CustomEventTask(AnalyticsManager manager, String eventId, long durationMs, Map customSegmentation) {
        this.manager = manager;
        this.eventId = eventId;
        this.durationMs = durationMs;
        this.customSegmentation = customSegmentation;
    }

    @Override
    public void run() {
        Event event = new Event
                .Builder(eventId, AnalyticsConstants.TYPE_CUSTOM_EVENT)
                .setDuration(durationMs)
                .setCustomSegmentation(customSegmentation)
                .build();

        manager.sendEvent(event);
    }
}

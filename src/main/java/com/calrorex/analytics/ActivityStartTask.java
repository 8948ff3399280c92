/*
 * Runnable queued by AnalyticsManager.recordActivityStart on its thread pool. When run, it wraps
 * the activity name in a type and pageName segmentation and sends it through the manager as a
 * predefined page-start event.
 */
package com.calrorex.analytics;

import java.util.Map;

class ActivityStartTask implements Runnable {

    final String activityName;
    final AnalyticsManager manager;

    ActivityStartTask(AnalyticsManager manager, String activityName) {
        this.manager = manager;
        this.activityName = activityName;
    }

    @Override
    public void run() {
        Map<String, String> segmentation =
                AnalyticsManager.createSegmentation(activityName, AnalyticsConstants.SEGMENT_TYPE_ACTIVITY);
        manager.recordPredefinedEvent(AnalyticsConstants.PAGE_START_EVENT, segmentation);
    }
}

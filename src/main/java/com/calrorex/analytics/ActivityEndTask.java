/*
 * Runnable queued by AnalyticsManager.recordActivityEnd on its thread pool. When run, it tags the
 * stored name as an activity page and sends a predefined page-end event through the manager.
 */
package com.calrorex.analytics;

import java.util.Map;

class ActivityEndTask implements Runnable {

    final String activityName;
    final AnalyticsManager manager;

    ActivityEndTask(AnalyticsManager manager, String activityName) {
        this.activityName = activityName;
        this.manager = manager;
    }

    @Override
    public void run() {
        Map<String, String> segmentation =
                AnalyticsManager.createSegmentation(activityName, AnalyticsConstants.SEGMENT_TYPE_ACTIVITY);
        manager.recordPredefinedEvent(AnalyticsConstants.PAGE_END_EVENT, segmentation);
    }
}

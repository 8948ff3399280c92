/*
 * Runnable queued by AnalyticsManager.recordViewStart. When run, it tags the name as a view page
 * and sends a predefined page-start event through the manager.
 */
package com.calrorex.analytics;

import java.util.Map;

class ViewStartTask implements Runnable {

    final String viewName;
    final AnalyticsManager manager;

    ViewStartTask(AnalyticsManager manager, String viewName) {
        this.manager = manager;
        this.viewName = viewName;
    }

    @Override
    public void run() {
        Map<String, String> segmentation =
                AnalyticsManager.createSegmentation(viewName, AnalyticsConstants.SEGMENT_TYPE_VIEW);
        manager.recordPredefinedEvent(AnalyticsConstants.PAGE_START_EVENT, segmentation);
    }
}

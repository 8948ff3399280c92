/*
 * Runnable queued by AnalyticsManager.recordViewEnd. When run, it tags the name as a view page and
 * sends a predefined page-end event through the manager.
 */
package com.calrorex.analytics;

import java.util.Map;

class ViewEndTask implements Runnable {

    final String viewName;
    final AnalyticsManager manager;

    ViewEndTask(AnalyticsManager manager, String viewName) {
        this.manager = manager;
        this.viewName = viewName;
    }

    @Override
    public void run() {
        Map<String, String> segmentation =
                AnalyticsManager.createSegmentation(viewName, AnalyticsConstants.SEGMENT_TYPE_VIEW);
        manager.recordPredefinedEvent(AnalyticsConstants.PAGE_END_EVENT, segmentation);
    }
}

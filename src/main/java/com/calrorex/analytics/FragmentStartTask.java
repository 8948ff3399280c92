/*
 * Runnable queued by AnalyticsManager.recordFragmentStart. When run, it wraps the fragment name in
 * type and pageName entries and sends a predefined page-start event through the manager.
 */
package com.calrorex.analytics;

import java.util.Map;

class FragmentStartTask implements Runnable {

    final String fragmentName;
    final AnalyticsManager manager;

    FragmentStartTask(AnalyticsManager manager, String fragmentName) {
        this.manager = manager;
        this.fragmentName = fragmentName;
    }

    @Override
    public void run() {
        Map<String, String> segmentation =
                AnalyticsManager.createSegmentation(fragmentName, AnalyticsConstants.SEGMENT_TYPE_FRAGMENT);
        manager.recordPredefinedEvent(AnalyticsConstants.PAGE_START_EVENT, segmentation);
    }
}

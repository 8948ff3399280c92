/*
 * Runnable queued by AnalyticsManager.recordFragmentEnd. When run, it tags the name as a fragment
 * page and sends a predefined page-end event through the manager.
 */
package com.calrorex.analytics;

import java.util.Map;

class FragmentEndTask implements Runnable {

    final String fragmentName;
    final AnalyticsManager manager;

    FragmentEndTask(AnalyticsManager manager, String fragmentName) {
        this.manager = manager;
        this.fragmentName = fragmentName;
    }

    @Override
    public void run() {
        Map<String, String> segmentation =
                AnalyticsManager.createSegmentation(fragmentName, AnalyticsConstants.SEGMENT_TYPE_FRAGMENT);
        manager.recordPredefinedEvent(AnalyticsConstants.PAGE_END_EVENT, segmentation);
    }
}

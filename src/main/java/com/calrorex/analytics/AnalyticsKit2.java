/*
 * Static facade over one AnalyticsManager: every public method forwards to getManager. getManager
 * builds the manager once, from the factory installed by setManagerFactory, and that factory must
 * be set before the first call. Once a manager exists, the factory is cleared and later calls to
 * setManagerFactory no longer change which manager is used. The recordEvent overloads without a
 * duration pass 0, either here or through the manager's own overloads.
 */
package com.calrorex.analytics;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.Callable;

public class AnalyticsKit2 {

    /**
     * Both fields are volatile so the unlocked fast path in getManager sees a fully assigned
     * manager.
     */
    private static volatile Callable<AnalyticsManager> managerFactory;
    private static volatile AnalyticsManager manager;

    private AnalyticsKit2() {
    }

    static void setManagerFactory(Callable<AnalyticsManager> managerFactory) {
        AnalyticsKit2.managerFactory = managerFactory;
    }

    public static Strategy getStrategy() {
        return getManager().getStrategy();
    }

    private static AnalyticsManager getManager() {
        if (manager != null) {
            return manager;
        }

        // Re-checking under the class lock means that when several threads race on the first call,
        // the factory runs only once.
        synchronized (AnalyticsKit2.class) {
            if (manager != null) {
                return manager;
            }

            if (managerFactory == null) {
                throw new IllegalStateException("Framework error. NOT initialize AnalyticsKit.");
            }

            // Any exception from the factory is wrapped. The manager stays null and the factory is
            // kept, so the next call retries.
            try {
                manager = managerFactory.call();
            } catch (Exception e) {
                throw new IllegalStateException(
                        "Framework error. Initialize AnalyticsKit in a wrong way.",
                        e);
            }

            // A null result leaves the factory in place, so a later call invokes it again before
            // throwing again.
            if (manager == null) {
                throw new IllegalStateException("Framework error. Initialize AnalyticsKit with a null AnalyticsManager object.");
            }

            // Dropping the factory reference means it is never called again once a manager exists.
            managerFactory = null;
            return manager;
        }
    }

    public static void recordActivityEnd(Activity activity) {
        getManager().recordActivityEnd(activity);
    }

    public static void recordActivityEnd(String activityName) {
        getManager().recordActivityEnd(activityName);
    }

    public static void recordActivityStart(Activity activity) {
        getManager().recordActivityStart(activity);
    }

    public static void recordActivityStart(String activityName) {
        getManager().recordActivityStart(activityName);
    }

    public static void recordEvent(String eventId) {
        getManager().recordEvent(eventId, 0L);
    }

    public static void recordEvent(String eventId, long durationMs) {
        getManager().recordEvent(eventId, durationMs);
    }

    public static void recordEvent(String eventId, long durationMs,
                                   Map<String, String> customSegmentation) {
        getManager().recordEvent(eventId, durationMs, customSegmentation);
    }

    public static void recordEvent(String eventId, long durationMs,
                                   String... customSegmentationKeyValues) {
        getManager().recordEvent(eventId, durationMs, customSegmentationKeyValues);
    }

    public static void recordEvent(String eventId, Map<String, String> customSegmentation) {
        getManager().recordEvent(eventId, customSegmentation);
    }

    public static void recordEvent(String eventId, String... customSegmentationKeyValues) {
        getManager().recordEvent(eventId, customSegmentationKeyValues);
    }

    public static void recordFragmentEnd(String fragmentName) {
        getManager().recordFragmentEnd(fragmentName);
    }

    public static void recordFragmentStart(String fragmentName) {
        getManager().recordFragmentStart(fragmentName);
    }

    public static void recordViewEnd(String viewName) {
        getManager().recordViewEnd(viewName);
    }

    public static void recordViewStart(String viewName) {
        getManager().recordViewStart(viewName);
    }
}

/*
 * Client side of an analytics content provider. Public record methods validate arguments on the
 * caller's thread, then queue a task on a shared cached pool. Each task builds an Event and passes
 * it to sendEvent, which parcels it into a Bundle and calls the provider's recordEvent method.
 * getStrategy calls the provider synchronously instead. Every reply passes through checkResult,
 * which turns a null bundle or a non-zero retCode into an AnalyticsException; sendEvent and
 * getStrategy log these rather than throw. Queued tasks may run in parallel, so the provider can
 * receive events in a different order from the calls.
 */
package com.calrorex.analytics;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.skill.context.SkillContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AnalyticsManager {

    /**
     * 数据统计服务名称
     */
    public static final String SERVICE = "analytics";

    private static final Logger LOG = LoggerManager.getLogger("Analytics-manager");
    /**
     * Parsed once and reused for every provider call.
     */
    private static final Uri PROVIDER_URI = Uri.parse(AnalyticsConstants.PROVIDER_URI);

    /**
     * Shared by all instances. A cached pool starts threads as needed and reuses idle ones, so
     * several queued tasks can run at the same time.
     */
    private static final Executor mExecutor = Executors.newCachedThreadPool();

    private final Context context;

    private AnalyticsManager(SkillContext skillContext, Object androidContext) {
        context = (Context) androidContext;
    }

    /**
     * Calls the provider with the given method and bundle (null is passed as-is, as getStrategy
     * does) and returns the reply only after checkResult accepts it.
     */
    private Bundle callProvider(Bundle bundle, String method) throws AnalyticsException {
        ContentResolver resolver = context.getContentResolver();
        Bundle result = resolver.call(PROVIDER_URI, method, null, bundle);
        checkResult(result);

        return result;
    }

    private void checkResult(Bundle result) throws AnalyticsException {
        if (result == null) {
            throw new AnalyticsException(
                    -11, 0,
                    "Internal service error. return null.");
        }

        // This must be set before the first read, because reading unparcels the whole bundle,
        // which can include this package's Parcelable types such as Strategy.
        result.setClassLoader(getClass().getClassLoader());

        // A missing retCode counts as -11, the same code as a null reply, so only an explicit 0
        // means success.
        int retCode = result.getInt(AnalyticsConstants.KEY_RET_CODE, -11);
        if (retCode != 0) {
            // Example: retCode 5 with no message and no extRetCode throws AnalyticsException(5, 0,
            // "Internal service error. code=5").
            String retMessage = result.getString(AnalyticsConstants.KEY_RET_MESSAGE, null);
            if (retMessage == null) {
                retMessage = "Internal service error. code=" + retCode;
            }

            int extRetCode = result.getInt(AnalyticsConstants.KEY_EXT_RET_CODE, 0);
            throw new AnalyticsException(retCode, extRetCode, retMessage);
        }
    }

    /**
     * Runs on pool threads from the event tasks. Provider failures are logged and dropped, so the
     * original record call never learns whether delivery worked.
     */
    void sendEvent(Event event) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(AnalyticsConstants.RECORD_EVENT_ACTION, event);

        try {
            callProvider(bundle, AnalyticsConstants.METHOD_RECORD_EVENT);
        } catch (AnalyticsException e) {
            LOG.error(e);
        }
    }

    /**
     * Null and empty strings are both rejected, and the argument's name goes into the message.
     */
    private static void checkString(String name, String string) {
        if ((string == null) || string.isEmpty()) {
            throw new IllegalArgumentException("Argument:" + name + " is empty.");
        }
    }

    /**
     * Reads the array as alternating key and value. Both callers reject odd lengths first, so the
     * second index never runs past the end. A pair with an empty key or value is skipped, and a
     * repeated key keeps its later value. For example, {"a","1","b","","a","2"} gives {a=2}.
     */
    private Map<String, String> convertToMap(String[] customSegmentationKeyValues) {
        Map<String, String> customSegmentation = new HashMap<>();

        int keyIndex = 0;
        while (keyIndex < customSegmentationKeyValues.length) {
            String key = customSegmentationKeyValues[keyIndex];
            keyIndex += 1;
            String value = customSegmentationKeyValues[keyIndex];
            keyIndex += 1;

            if (!key.isEmpty() && !value.isEmpty()) {
                customSegmentation.put(key, value);
            }
        }

        return customSegmentation;
    }

    /**
     * Returns a mutable map with exactly two entries. For example, ("Main", "activity") gives
     * {type=activity, pageName=Main}.
     */
    static Map<String, String> createSegmentation(String checkPageName, String checkPageType) {
        Map<String, String> segmentation = new HashMap<>();
        segmentation.put("type", checkPageType);
        segmentation.put("pageName", checkPageName);
        return segmentation;
    }

    /**
     * Queues rather than sends, so recordEvent returns before the provider is called.
     */
    private void recordCustomEvent(String eventId, long durationMs,
                                   Map<String, String> customSegmentation) {
        mExecutor.execute(new CustomEventTask(this, eventId, durationMs, customSegmentation));
    }

    /**
     * Builds a predefined-type event with no duration and sends it on the calling thread; the page
     * tasks call this from pool threads.
     */
    final void recordPredefinedEvent(String eventId, Map<String, String> customSegmentation) {
        Event event = new Event.Builder(eventId, AnalyticsConstants.TYPE_PREDEFINED_EVENT)
                .setSegmentation(customSegmentation)
                .build();

        sendEvent(event);
    }

    /**
     * Blocking provider call on the caller's thread. An AnalyticsException, or a reply without a
     * strategy parcel, yields Strategy.EMPTY, never null.
     */
    public Strategy getStrategy() {
        try {
            Bundle result = callProvider(null, AnalyticsConstants.METHOD_GET_STRATEGY);
            result.setClassLoader(getClass().getClassLoader());

            Parcelable strategy = result.getParcelable(AnalyticsConstants.KEY_STRATEGY);

            return strategy != null ? (Strategy) strategy : Strategy.EMPTY;
        } catch (AnalyticsException e) {
            LOG.error(e);
        }

        return Strategy.EMPTY;
    }

    public void recordActivityEnd(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Argument activity is null.");
        }

        // Records under the activity's fully qualified class name, so this call and the String
        // overload given that name send the same event.
        recordActivityEnd(activity.getClass().getName());
    }

    public void recordActivityEnd(String activityName) {
        checkString("activityName", activityName);

        mExecutor.execute(new ActivityEndTask(this, activityName));
    }

    public void recordActivityStart(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Argument activity is null.");
        }

        recordActivityStart(activity.getClass().getName());
    }

    public void recordActivityStart(String activityName) {
        checkString("activityName", activityName);

        mExecutor.execute(new ActivityStartTask(this, activityName));
    }

    public void recordEvent(String eventId) {
        recordEvent(eventId, 0);
    }

    public void recordEvent(String eventId, long durationMs) {
        // An empty map stands in for "no segmentation", so every overload ends at the
        // three-argument check.
        Map<String, String> customSegmentation = Collections.emptyMap();
        recordEvent(eventId, durationMs, customSegmentation);
    }

    /**
     * Validation runs before queuing, so bad arguments throw on the caller's thread. An id of 1 to
     * 64 characters and a duration of 0 or more pass. The segmentation map is not checked; it goes
     * to the task as given and is read later on a pool thread.
     */
    public void recordEvent(String eventId, long durationMs, Map<String, String> customSegmentation) {
        if (eventId == null || eventId.isEmpty() || eventId.length() > AnalyticsConstants.MAX_EVENT_ID_LENGTH) {
            throw new IllegalArgumentException("Argument need 0 < eventId.length <= " + AnalyticsConstants.MAX_EVENT_ID_LENGTH + ".");
        }

        if (durationMs < 0) {
            throw new IllegalArgumentException("Argument duration < 0.");
        }

        recordCustomEvent(eventId, durationMs, customSegmentation);
    }

    public void recordEvent(String eventId, long durationMs,
                            String... customSegmentationKeyValues) {
        // This check must come before convertToMap, which reads elements two at a time and would
        // index past the end on an odd count.
        if (customSegmentationKeyValues.length % 2 != 0) {
            throw new IllegalArgumentException("Argument segmentation length is odd number.");
        }

        recordEvent(eventId, durationMs, convertToMap(customSegmentationKeyValues));
    }

    public void recordEvent(String eventId, Map<String, String> customSegmentation) {
        recordEvent(eventId, 0, customSegmentation);
    }

    public void recordEvent(String eventId, String... customSegmentationKeyValues) {
        // Same even-length rule as the overload with a duration, which this one reaches with
        // duration 0.
        if (customSegmentationKeyValues.length % 2 != 0) {
            throw new IllegalArgumentException("Argument segmentation length is odd number.");
        }

        recordEvent(eventId, convertToMap(customSegmentationKeyValues));
    }

    public void recordFragmentEnd(String fragmentName) {
        checkString("fragmentName", fragmentName);

        mExecutor.execute(new FragmentEndTask(this, fragmentName));
    }

    public void recordFragmentStart(String fragmentName) {
        checkString("fragmentName", fragmentName);

        mExecutor.execute(new FragmentStartTask(this, fragmentName));
    }

    public void recordViewEnd(String viewName) {
        // Same rule as checkString, written inline with its own message.
        if (viewName == null || viewName.isEmpty()) {
            throw new IllegalArgumentException("Argument viewName is null or isEmpty.");
        }

        mExecutor.execute(new ViewEndTask(this, viewName));
    }

    public void recordViewStart(String viewName) {
        if (viewName == null || viewName.isEmpty()) {
            throw new IllegalArgumentException("Argument viewName is null or isEmpty.");
        }

        mExecutor.execute(new ViewStartTask(this, viewName));
    }
}

/*
 * Shared string and int constants for the policy code: condition and fulfillment type names,
 * bundle keys, provider URIs, API paths and response keys, a no-code marker, two state values and
 * skill-control names. The private constructor keeps the class from being instantiated.
 */
package com.calrorex.policy;

public class PolicyConstants {

    public static final String ROUTE_SERVICE_TYPE = "route-service";

    public static final String PACKAGE_TYPE = "package";
    public static final String SKILL_TYPE = "skill";
    public static final String LANGUAGE_TYPE = "language";
    public static final String SERVICE_TYPE = "service";

    public static final String PRIORITY_KEY = "priority";
    public static final String LANGUAGE_LIST_KEY = "language-list";

    /**
     * PolicyManager subscribes its receiver to this same action string, written there as a
     * literal.
     */
    public static final String FULFILLMENT_CHANGED_ACTION =
            "calrorex.event.action.FULFILLMENT_CHANGED";

    public static final String POLICY_PROVIDER_URI =
            "content://com.calrorex.provider.master.policy";
    public static final String EXTERNAL_POLICY_PROVIDER_URI =
            "content://com.calrorex.provider.external.master.policy";

    /**
     * The two path values begin with a slash.
     */
    public static final String API_VERSION = "v1";
    public static final String DECISION_LIST_PATH = "/policy/decision/list";
    public static final String CONFIGURATION_LIST_PATH = "/policy/configuration/list";
    public static final String KEY_CODE = "key.code";
    public static final String KEY_MESSAGE = "key.message";
    public static final String KEY_DECISION_LIST = "key.decision-list";
    public static final String KEY_CONFIGURATION_LIST = "key.configuration-list";

    /**
     * Marks the absence of a code; it is negative, unlike the state values below.
     */
    public static final int NO_CODE = -1;

    /**
     * The two states take the values 0 and 1.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * Each -except name pairs with the name just before it.
     */
    public static final String SKILL_RUNNING = "skill-running";
    public static final String PROHIBIT_SKILL_START = "prohibit-skill-start";
    public static final String PROHIBIT_SKILL_START_EXCEPT = "prohibit-skill-start-except";
    public static final String STOP_SKILL_ONCE = "stop-skill-once";
    public static final String STOP_SKILL_ONCE_EXCEPT = "stop-skill-once-except";
    public static final String PAUSE_SKILL_ONCE = "pause-skill-once";
    public static final String PAUSE_SKILL_ONCE_EXCEPT = "pause-skill-once-except";

    private PolicyConstants() {
    }
}

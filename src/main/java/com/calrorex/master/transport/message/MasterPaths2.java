/*
 * Collects the path strings for master-side operations: pausing, resuming and stopping skills,
 * subscribing to events, entering and leaving a skill context, querying started, running or paused
 * skills, resolving directives, sending policy condition notices and fulfillment, and registering
 * competition listeners.
 */
package com.calrorex.master.transport.message;

public final class MasterPaths2 {


    public static final String PAUSE_SKILL_PATH = "/master/sdk/pause/skill";
    public static final String RESUME_SKILL_PATH = "/master/sdk/resume/skill";

    // Events

    public static final String EVENT_SUBSCRIBE_PATH = "/master/event/subscribe";
    public static final String EVENT_UNSUBSCRIBE_PATH = "/master/event/unsubscribe";


    public static final String SKILL_CONTEXT_ENTER_PATH = "/master/skill/context/enter";
    public static final String SKILL_CONTEXT_EXIT_PATH = "/master/skill/context/exit";
    public static final String GET_SKILL_STARTED_PATH = "/master/get/skill/started";
    public static final String STOP_SKILL_PATH = "/master/sdk/stop/skill";
    public static final String GET_SKILL_RUNNING_PATH = "/master/get/skill/running";
    public static final String GET_SKILL_PAUSED_PATH = "/master/get/skill/paused";

    public static final String RESOLVE_SKILL_DIRECTIVES_PATH = "/master/resolve/skill/directives";
    /**
     * The met and missed notices share the same condition prefix and differ only in their last
     * segment.
     */
    public static final String POLICY_CONDITION_MET_PATH = "/master/policy/condition/notify-met";
    public static final String POLICY_CONDITION_MISSED_PATH = "/master/policy/condition/notify-missed";
    public static final String POLICY_FULFILLMENT_PATH = "/master/policy/fulfillment";
    public static final String COMPETING_ITEM_GROUP_RELEASED_PATH
            = "/master/check/competing-item-group/released";

    // Competition

    public static final String REGISTER_COMPETITION_LISTENER_PATH = "/master/register/competition/listener";
    public static final String UNREGISTER_COMPETITION_LISTENER_PATH = "/master/unregister/competition/listener";

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private MasterPaths2() {
    }

}

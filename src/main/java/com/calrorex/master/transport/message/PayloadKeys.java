/*
 * String keys for values carried in request and response payloads; the class cannot be
 * instantiated.
 */
package com.calrorex.master.transport.message;

public final class PayloadKeys {

    /**
     * Keys for a condition, its fulfillment list, and whether the condition was replaced.
     */
    public static final String CONDITION = "condition";
    public static final String FULFILLMENT_LIST = "fulfillment-list";
    public static final String CONDITION_REPLACED = "condition-replaced";

    /**
     * Keys for competing-item group ids; the released group has its own key.
     */
    public static final String COMPETING_ITEM_GROUP_RELEASED_ID = "is.competing-item-group.released.id";
    public static final String COMPETING_ITEM_GROUP_ID = "competing-item-group.id";

    /**
     * Keys for lists of service infos and skill infos.
     */
    public static final String SERVICE_INFO_LIST = "service-info.list";
    public static final String SKILL_INFO_LIST = "skill-info.list";

    /**
     * Keys for the path and the corpus of a skill call.
     */
    public static final String SKILL_CALL_PATH = "skill-call-path";
    public static final String SKILL_CALL_CORPUS = "skill-call-corpus";

    /**
     * Keys for whether an event is internal and for its actions.
     */
    public static final String EVENT_IS_INTERNAL = "event-is-internal";
    public static final String EVENT_ACTIONS = "event-actions";

    /**
     * Keys for component base info, a skill's info, the cause of its state change, and whether a
     * directive will follow.
     */
    public static final String COMPONENT_BASE_INFO = "component-base-info";
    public static final String SKILL_INFO = "skill-info";
    public static final String SKILL_STATE_CAUSE = "skill-state-cause";
    public static final String DIRECTIVE_WILL_FOLLOW = "directive-will-follow";

    /**
     * Keys naming a single skill or service.
     */
    public static final String SKILL_NAME = "skill-name";
    public static final String SERVICE_NAME = "service-name";

    public static final String CONTEXT = "context";

    /**
     * Key for a list of fulfillment names.
     */
    public static final String FULFILLMENT_NAMES = "fulfillment-names";

    private PayloadKeys() {
    }
}

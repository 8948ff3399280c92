/*
 * Request and notification paths exchanged with the master, grouped by prefix: /master/side/skill,
 * /master/service and /master/notify.
 */
package com.calrorex.master.transport.message;

public class MasterPaths {

    public static final String SKILL_PAUSE_PATH = "/master/side/skill/pause";
    public static final String SKILL_RESUME_PATH = "/master/side/skill/resume";

    // 获取 Master 中的竞争资源列表
    public static final String COMPETING_ITEM_LIST_PATH = "/master/service/competing-item/list";

    /**
     * Notification paths for a service being created or destroyed.
     */
    public static final String SERVICE_CREATE_PATH = "/master/notify/service/create";
    public static final String SERVICE_DESTROY_PATH = "/master/notify/service/destroy";

    /**
     * Notification paths for a competing-item group being acquired or released.
     */
    public static final String COMPETING_ITEM_GROUP_ACQUIRED_PATH = "/master/notify/competing-item-group/acquired";
    public static final String COMPETING_ITEM_GROUP_RELEASED_PATH = "/master/notify/competing-item-group/released";

    /**
     * Skill start and stop paths sit beside pause and resume under the same prefix.
     */
    public static final String SKILL_START_PATH = "/master/side/skill/start";
    public static final String SKILL_STOP_PATH = "/master/side/skill/stop";

    private MasterPaths() {
    }
}

/*
 * Defines the fixed set of entries the app's label lists show. Each entry carries string and
 * drawable resource ids, an integer group number and a class, which is null for every constant
 * here. The static methods pick the entries for three lists in a fixed order. CommonLabelAdapter
 * reads only the title and icon of each entry, plus its identity for LOOK_FORWARD.
 */
package com.alderen.alpha1.flyingpig.main;

import com.alderen.alpha1.flyingpig.R;

public enum CommonLabelEnum {
    /**发现添加设备*/
    SMART_HOME(R.string.smart_home,R.string.smart_home,R.drawable.ic_smart_home,R.drawable.ic_smart_home2,0,null),
    CUSTOM_QA(R.string.custom_QA,R.string.custom_QA_sub,R.drawable.ic_custom_question,R.drawable.ic_custom_question2,0,null),
    ALARM(R.string.alarm,R.string.alarm_sub,R.drawable.ic_alarmclock,R.drawable.ic_alarmclock2,0,null),
    SCHEDULE_REMINDER(R.string.schedule_reminder,R.string.schedule_reminder_sub,R.drawable.ic_reminder,R.drawable.ic_reminder2,0,null),
    CREATE(R.string.create_message,R.string.create_message,R.drawable.ic_co_create,R.drawable.ic_co_create2,0,null),

    /**
     * Built with the five-argument constructor, so iconGrayRes stays 0 and the subtitle is -1.
     */
    BIND_CONFIG(R.string.network, -1, R.drawable.ic_network,1, null),
    SYSTEM_MESSAGE(R.string.system_message, -1, R.drawable.ic_news,R.drawable.ic_news,1, null),
    DEVICE_MANAGE(R.string.voice_interaction, -1, R.drawable.ic_voice_interactive,R.drawable.ic_voice_interactive2,1, null),

    /*我的*/
    QQ_VIP(R.string.qq_vip,-1,R.drawable.ic_music,R.drawable.ic_music,2,null),
    HELP_FEEDBACK(R.string.help_feedback, -1, R.drawable.ic_help,3, null),
    ABOUT_PIG(R.string.about_pig, -1,R.drawable.ic_about,3, null),

    /*添加设备*/
    FLY_PIG(R.string.fly_pig, R.drawable.img_avatar_pig_connected,4, null),
    LOOK_FORWARD(R.string.look_forward, R.drawable.img_xiaozhu2,4, null);

    private int titleRes;//标题
    private int subTitleRes;//副标题
    private int iconRes;//选中图标
    private int iconGrayRes;//灰阶图标
    private int type;//类别*
    private Class clazz;//跳转

    /**
     * Leaves iconGrayRes at the int default of 0.
     */
    CommonLabelEnum(int titleRes, int subTitleRes, int iconRes, int type, Class clazz) {
        this.titleRes = titleRes;
        this.subTitleRes = subTitleRes;
        this.iconRes = iconRes;
        this.type = type;
        this.clazz = clazz;
    }
    CommonLabelEnum(int titleRes, int subTitleRes, int iconRes, int iconGrayRes, int type, Class clazz) {
        this.titleRes = titleRes;
        this.subTitleRes = subTitleRes;
        this.iconRes = iconRes;
        this.iconGrayRes = iconGrayRes;
        this.type = type;
        this.clazz = clazz;
    }
    /**
     * Leaves subTitleRes and iconGrayRes at 0; FLY_PIG and LOOK_FORWARD use this constructor.
     */
    CommonLabelEnum(int titleRes, int iconRes, int type, Class clazz) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.type = type;
        this.clazz = clazz;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * Some constants hold -1 here, for example SYSTEM_MESSAGE; FLY_PIG and LOOK_FORWARD hold 0.
     */
    public int getSubTitleRes() {
        return subTitleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Returns 0 for constants built without a gray icon id: BIND_CONFIG, HELP_FEEDBACK, ABOUT_PIG,
     * FLY_PIG and LOOK_FORWARD.
     */
    public int getIconGrayRes() {
        return iconGrayRes;
    }

    /**
     * Groups follow declaration order: 0 for the first five constants, 1 for the next three, 2 for
     * QQ_VIP, 3 for HELP_FEEDBACK and ABOUT_PIG, and 4 for FLY_PIG and LOOK_FORWARD.
     */
    public int getType() {
        return type;
    }

    public Class getClazz() {
        return clazz;
    }

    /**
     * 发现添加设备常用功能list
     */
    public static CommonLabelEnum[] foundLabelValues() {
        // Returns a new array on each call, so changes to it don't affect later calls; CUSTOM_QA
        // is left out, and CREATE comes before ALARM, unlike the declaration order.
        return new CommonLabelEnum[]{SMART_HOME,CREATE,ALARM,SCHEDULE_REMINDER};
    }
    public static CommonLabelEnum[] myLabelValues() {
        // BIND_CONFIG is left out, although it is in group 1 with SYSTEM_MESSAGE and
        // DEVICE_MANAGE.
        return new CommonLabelEnum[]{SYSTEM_MESSAGE, DEVICE_MANAGE, QQ_VIP, HELP_FEEDBACK, ABOUT_PIG};
    }
    public static CommonLabelEnum[] addDeviceValues() {
        // LOOK_FORWARD is the entry that CommonLabelAdapter shows in its own text colour.
        return new CommonLabelEnum[]{FLY_PIG,LOOK_FORWARD};
    }
}

/*
 * Static helpers for alarms and reminders kept on the current device. control sends a JSON body as
 * a TVSWrapBridge device-control call in the Alerts namespace, and the string constants name the
 * operations. nextTime, with matches, works out when a repeating alarm rings next. Repeat types
 * are the indexes of REPEAT_NAMES.
 */
package com.alderen.alpha1.flyingpig.main.found.alarm;

import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.robot.dmsdk.TVSWrapBridge;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * 闹钟和日程提醒都存在云端的设备上，经 TVSWrapBridge 的设备控制读写（命名空间 "Alerts"），
 * 目标是当前设备。重复类型 eRepeatType：0 只响一次，1 每天，2 工作日，3 周末。
 */
public class AlarmControl {

    public static final String NAMESPACE_ALERTS = "Alerts";
    public static final String GET_ALARM_LIST = "GetAlarmList";
    public static final String SET_ALARM = "SetAlarm";
    public static final String DELETE_ALARM = "DeleteAlarm";
    public static final String GET_REMINDER_LIST = "GetReminderList";
    public static final String SET_REMINDER = "SetReminder";
    public static final String DELETE_REMINDER = "DeleteReminder";

    public static final int REPEAT_ONCE = 0;
    public static final int REPEAT_EVERYDAY = 1;
    public static final int REPEAT_WORKDAY = 2;
    public static final int REPEAT_WEEKEND = 3;

    public static final String[] REPEAT_NAMES = {"只响一次", "每天", "工作日", "周末"};

    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static void control(String operation, JSONObject body, TVSWrapBridge.TVSWrapCallback<String> callback) {
        // The target is whichever device AuthLive reports as current at call time, and the body is
        // sent as its JSON text.
        TVSWrapBridge.tvsControl("YOUR_APP_KEY:YOUR_ACCESS_TOKEN", AuthLive.getInstance().getCurrentDSn(),
                NAMESPACE_ALERTS, operation, body.toString(), callback);
    }

    public static String repeatName(int repeatType) {
        // Unknown types, such as -1 or 4, fall back to the one-shot label instead of throwing.
        if (repeatType < 0 || repeatType >= REPEAT_NAMES.length) {
            return REPEAT_NAMES[REPEAT_ONCE];
        }
        return REPEAT_NAMES[repeatType];
    }

    /**
     * 从 now 起下一次响的时间；只响一次的返回设定时间本身（已过则早于 now）。
     */
    public static long nextTime(long startTime, int repeatType, long now) {
        if (repeatType == REPEAT_ONCE) {
            return startTime;
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        // Starts from today at the alarm's hour and minute with seconds zeroed, then moves one day
        // ahead if that moment is not after now. For example, a 07:00 alarm checked at 08:00 on a
        // Friday gives Saturday 07:00.
        next.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= now) {
            next.setTimeInMillis(next.getTimeInMillis() + DAY);
        }
        // At most seven more days are tried, which is enough to reach any weekday. A workday alarm
        // landing on Saturday 07:00 moves to Sunday and then Monday 07:00. Every-day and unknown
        // types match at once.
        for (int i = 0; i < 7 && !matches(next, repeatType); i++) {
            next.setTimeInMillis(next.getTimeInMillis() + DAY);
        }
        return next.getTimeInMillis();
    }

    /**
     * Saturday and Sunday count as weekend and every other day as a workday. Types other than 2
     * and 3 match any day.
     */
    private static boolean matches(Calendar day, int repeatType) {
        int week = day.get(Calendar.DAY_OF_WEEK);
        boolean weekend = week == Calendar.SATURDAY || week == Calendar.SUNDAY;
        if (repeatType == REPEAT_WORKDAY) {
            return !weekend;
        }
        if (repeatType == REPEAT_WEEKEND) {
            return weekend;
        }
        return true;
    }
}

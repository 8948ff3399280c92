// Stands in for com.ubtech.utilcode.utils.LogUtils of the maker's util library (a fork of AndroidUtilCode,
// not served by any registry): logs to android.util.Log; the one-argument forms take the caller's class as tag.
package com.ubtech.utilcode.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(callerTag(), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Simple name of the class that called into LogUtils. */
    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            String className = element.getClassName();
            if (!className.equals(LogUtils.class.getName())) {
                String simple = className.substring(className.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "LogUtils";
    }
}

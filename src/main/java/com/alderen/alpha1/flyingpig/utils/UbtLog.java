/*
 * Wraps android.util.Log. Debug and info output depend on the mutable static DEBUG flag, while
 * error output is written regardless of it.
 */
package com.alderen.alpha1.flyingpig.utils;

import android.util.Log;

/**
 * 应用日志。
 */
public class UbtLog {
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

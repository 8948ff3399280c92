/*
 * Passes each message to android.util.Log at the same level, logging a null message as null.
 */
package qrom.component.log;

import android.util.Log;

/**
 * Stands in for Tencent's QRom log component (qrom.component.log.QRomLog): hands each line on to
 * android.util.Log.
 */
public final class QRomLog {
    private QRomLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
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

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void wtf(String tag, String msg, Throwable t) {
        Log.wtf(tag, String.valueOf(msg), t);
    }
}

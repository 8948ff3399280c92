// Stands in for com.vise.log.ViseLog of xiaoyaoyou's ViseLog (not served by any registry): logs to
// android.util.Log under the tag "ViseLog".
package com.vise.log;

import android.util.Log;

public final class ViseLog {

    private static final String TAG = "ViseLog";

    private ViseLog() {
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}

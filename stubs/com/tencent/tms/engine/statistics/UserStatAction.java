package com.tencent.tms.engine.statistics;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Stands in for Tencent's TMS statistics engine (com.tencent.tms.engine.statistics.UserStatAction):
 * the device's QIMEI (here the Android id) and the Wi-Fi flow records, which are logged.
 */
public final class UserStatAction {
    private UserStatAction() {
    }

    public static String getQIMEI(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static void triggerUserFlowListByWifi(String statId, String record) {
        Log.i("UserStatAction", statId + ": " + record);
    }
}

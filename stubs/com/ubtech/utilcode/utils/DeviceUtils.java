// Stands in for com.ubtech.utilcode.utils.DeviceUtils of the maker's util library (a fork of AndroidUtilCode,
// not served by any registry): device id and handset description from the platform.
package com.ubtech.utilcode.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The device's ANDROID_ID; "" when the platform gives none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Maker, model and system version of the handset, e.g. "Google Pixel 8,Android 15,SDK 35". */
    public static String getHandSetInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL
                + ",Android " + Build.VERSION.RELEASE
                + ",SDK " + Build.VERSION.SDK_INT;
    }
}

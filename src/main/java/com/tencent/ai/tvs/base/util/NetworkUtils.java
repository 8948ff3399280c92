/*
 * Reads the SSID and signal strength of the current Wi-Fi connection. Both public methods go
 * through one helper that returns null when the Wi-Fi service is absent or throws. They then fall
 * back to an empty SSID or an RSSI of 0.
 */
package com.tencent.ai.tvs.base.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 当前Wi-Fi信息
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    private static WifiInfo wifiInfo(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        // Android reports SSIDs wrapped in double quotes, so "HomeNet" becomes HomeNet. Every
        // quote is removed, not only the outer pair.
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static int getRssi(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? 0 : info.getRssi();
    }
}

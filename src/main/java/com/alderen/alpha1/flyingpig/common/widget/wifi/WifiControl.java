/*
 * Keeps a single WifiManager wrapper, taken from the application context and created lazily by get
 * with double-checked locking. getConnectWifiSsid normalizes the connected network's name. The
 * static isWifi5G reads the current frequency through its own WifiManager without using the
 * singleton.
 */
package com.alderen.alpha1.flyingpig.common.widget.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 手机当前连接的 Wi-Fi 信息。
 */
public class WifiControl {
    /**
     * volatile is needed for the double-checked locking in get, so no thread sees a partly built
     * instance.
     */
    private static volatile WifiControl instance;
    private final WifiManager mWifiManager;

    private WifiControl(Context context) {
        // The application context is used so the singleton never holds an activity; the context
        // passed to later get calls is ignored.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiControl get(Context context) {
        if (instance == null) {
            synchronized (WifiControl.class) {
                if (instance == null) {
                    instance = new WifiControl(context);
                }
            }
        }
        return instance;
    }

    /** 当前连接的 Wi-Fi 名（去掉引号），未连接时为空串 */
    public String getConnectWifiSsid() {
        WifiInfo info = mWifiManager == null ? null : mWifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // The platform returns UNKNOWN_SSID when no name can be read, which is reported as the
        // same empty string as no connection.
        if (WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // Strips one pair of surrounding quotes, so a quoted "Home" gives Home; a name without
        // both quotes is returned unchanged.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** 当前连接的是 5GHz Wi-Fi（飞小猪只支持 2.4GHz） */
    public static boolean isWifi5G(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null) {
            return false;
        }
        int frequency = info.getFrequency();
        // getFrequency is in MHz, and only values strictly between 4900 and 5900 count; for
        // example, 5180 gives true and a 2.4GHz channel such as 2437 gives false.
        return frequency > 4900 && frequency < 5900;
    }
}

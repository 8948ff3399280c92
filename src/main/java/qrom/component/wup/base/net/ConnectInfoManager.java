/*
 * Reads the active network from the Android connectivity service on every call and maps it to a
 * ConnectInfo. It classifies Wi-Fi, Ethernet, mobile and other links, and adds the Wi-Fi BSSID
 * when it can be read.
 */
package qrom.component.wup.base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import qrom.component.wup.base.ContextHolder;

/**
 * 读取当前网络连接信息
 */
public class ConnectInfoManager {
    private static final ConnectInfoManager instance = new ConnectInfoManager();

    public static ConnectInfoManager get() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    public ConnectInfo getConnectInfo() {
        // This throws IllegalStateException when no application context can be found.
        Context context = ContextHolder.getApplicationContextForSure();
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // 无ACCESS_NETWORK_STATE权限时按未知网络处理
        }
        // No active network, or a SecurityException above, yields NET_NONE with connected false
        // and no BSSID or extra info.
        if (info == null) {
            return new ConnectInfo(NetType.NET_NONE, false, null, null);
        }
        String bssid = null;
        NetType type;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = NetType.NET_WIFI;
            try {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wm == null ? null : wm.getConnectionInfo();
                bssid = wifiInfo == null ? null : wifiInfo.getBSSID();
            } catch (SecurityException e) {
                bssid = null;
            }
        } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            type = NetType.NET_ETHERNET;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = mobileType(info.getSubtype());
        } else {
            type = NetType.NET_UNKNOWN;
        }
        // The connected flag comes from the network's own state, so a Wi-Fi network that is still
        // connecting gives NET_WIFI with connected false.
        return new ConnectInfo(type, info.isConnected(), bssid, info.getExtraInfo());
    }

    /**
     * Maps a mobile subtype to a generation: GPRS, EDGE, CDMA and 1xRTT give 2G, LTE gives 4G and
     * NR gives 5G. Every other value, unknown included, falls to 3G; for example,
     * NETWORK_TYPE_UMTS gives NET_3G.
     */
    private static NetType mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetType.NET_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetType.NET_5G;
            default:
                return NetType.NET_3G;
        }
    }
}

/*
 * Builds a device identifier string and reads the app's version name. getDeviceId starts with "a"
 * and then tries the Wi-Fi MAC, the IMEI and the SIM serial in that order, tagging the value with
 * its source. If none is available it falls back to a random UUID that getOrCreateUuid keeps in
 * private preferences, so the id stays the same across calls and restarts.
 */
package com.velrerix.blelib.check;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {
    /**
     * A MAC equal to this value is treated as no real MAC and skipped in favour of the IMEI.
     */
    private static String defaultMac = "02:00:00:00:00:00";

    /**
     * Return DeviceId
     *
     * @param context
     */
    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        // 渠道标志
        deviceId.append("a");
        try {
            // WIFI MAC地址
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String macAddresss = wifi.getConnectionInfo().getMacAddress();
            if (!TextUtils.isEmpty(macAddresss) && !defaultMac.equals(macAddresss)) {
                deviceId.append("wifi");
                deviceId.append(macAddresss);
            }
            else {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // IMEI（imei）
                String imei = tm.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    deviceId.append("imei");
                    deviceId.append(imei);
                } else {
                    // 序列号（sn）
                    String sn = tm.getSimSerialNumber();
                    if (!TextUtils.isEmpty(sn)) {
                        deviceId.append("sn");
                        deviceId.append(sn);
                    } else {
                        // 如果上面都没有， 则生成一个id：随机码
                        String uuid = getOrCreateUuid(context);
                        if (!TextUtils.isEmpty(uuid)) {
                            deviceId.append("id");
                            deviceId.append(uuid);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing system service or a denied permission, lands here;
            // at that point only the "a" prefix has been appended, so the result becomes "aid"
            // plus the UUID.
            deviceId.append("id").append(getOrCreateUuid(context));

        }
        return deviceId.toString();
    }

    /**
     * Return pseudo unique ID
     *
     * @return ID
     */
    public static String getOrCreateUuid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "sp_uuid", Context.MODE_PRIVATE);
        // Returns an empty string instead of creating an id when no preferences are available.
        if(preferences==null) return "";
        String uuid = preferences.getString("uuid", "");
        // The first call stores a new random UUID with commit, which writes synchronously, so
        // later calls return the same value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("uuid", uuid);
            editor.commit();
        }
        return uuid;
    }

    /**
     * 获得应用的版本名
     * @param context
     */
    public static String getVersionName(Context context){
        String pName = context.getPackageName();
        String versionName = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(pName,0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays empty when the package lookup fails.
        return versionName;
    }



}

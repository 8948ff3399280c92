/*
 * Collects device and app attributes for analytics and derives a persistent device identifier.
 * getDeviceId first checks an in-memory cache, then the "uuid" entry in the "deviceId" shared
 * preferences. When that entry is empty, it builds a source string from MAC address, Android ID,
 * IMEI and serial number, hashes it with MD5, stores the hash and caches it. saveDeviceId writes
 * to preferences only, so once the cache is filled, getDeviceId keeps returning the cached value
 * for the rest of the process.
 */
package com.calrorex.analytics.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceUtils2 {
    private DeviceUtils2() {
    }

    /** 操作系统版本 */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /** 序列号 */
    @SuppressLint("MissingPermission")
    private static String getSerialNumber() {
        try {
            String serialno;
            //android 8.0以上
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                // On API 26+ getSerial needs phone-state permission; without it the
                // SecurityException is caught below and an empty string is returned.
                serialno = android.os.Build.getSerial();
            } else {
                serialno = android.os.Build.SERIAL;
            }
            // The serial is lowercased before comparing, so "unknown" in any letter case becomes
            // empty and is left out of the identifier source.
            if ("unknown".equals(serialno.toLowerCase())) {
                serialno = "";
            }
            return serialno;
        } catch (SecurityException e) {
            Log.i(TAG, "Get sn is not permission.");
            return "";
        }
    }

    /** 获取网络MAC地址 适用于6.0以上 */
    private static String getNetworkMacAddress() {
        String macAddress = "";
        StringBuilder sb;
        Enumeration<NetworkInterface> networkInterfaces;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            //Get Enumeration fail.
            Log.w(TAG, "Get Enumeration fail.");
            return macAddress;
        }
        // Only wlan0 and eth0 are read, and each match overwrites macAddress, so if both have
        // addresses the result is whichever the enumeration yields last.
        while (networkInterfaces.hasMoreElements()) {
            NetworkInterface ni = networkInterfaces.nextElement();
            String name = ni.getName();
            if ("wlan0".equals(name) || "eth0".equals(name)) {
                byte[] address;
                try {
                    // A SocketException on one interface ends the whole scan and returns whatever
                    // was found before it.
                    address = ni.getHardwareAddress();
                } catch (SocketException e) {
                    //Get address fail.
                    return macAddress;
                }
                if (address == null || address.length == 0) {
                    continue;
                }
                sb = new StringBuilder();
                for (byte add : address) {
                    // Each byte becomes two uppercase hex digits plus a colon; negative bytes
                    // print unsigned. Example: bytes 0x0A, 0xFF give "0A:FF:", the trailing colon
                    // is then removed, and lowercasing gives "0a:ff".
                    sb.append(String.format("%02X:", add));
                }
                sb.deleteCharAt(sb.length() - 1);
                macAddress = sb.toString().toLowerCase(Locale.getDefault());
            }
        }
        return macAddress;
    }

    /** 获取网络MAC地址 适用于6.0以上 */
    private static String getMacAddressFromFile() {
        // Paths are tried in order and the first non-empty first line is returned.
        String[] address = {
                "/sys/class/net/wlan0/address",
                "/sys/class/net/eth0/address",
                "/sys/devices/virtual/net/wlan0/address",
        };

        String str = "";
        for (int i = 0; i < address.length; i++) {
            str = readFirstLine(address[i]);
            if (str.length() > 0) {
                return str;
            }
        }
        return str;
    }

    /** android 6.0 获取mac地址文件内容 */
    private static String readFirstLine(String fileName) {
        String macSerial = "";
        FileReader fileReader;
        BufferedReader bufferedReader;
        try {
            fileReader = new FileReader(fileName);
            bufferedReader = new BufferedReader(fileReader, 1024);
            macSerial = bufferedReader.readLine();
        } catch (IOException e) {
            //readFirstLine fail
            return macSerial;
        }

        try {
            fileReader.close();
        } catch (IOException e) {
            //Close FileReader fail
        }
        return macSerial;
    }

    public static String getAppVersion(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName comes from the installed package; a NameNotFoundException yields an
            // empty string.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //Get app version fail.
            Log.w(TAG, "Get app version fail.");
            return "";
        }
    }

    public static void saveDeviceId(Context context, String deviceId) {
        // Null or empty IDs are rejected because an empty stored value is read back as "no ID
        // stored" by getCachedDeviceId.
        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalArgumentException("Argument deviceId is empty.");
        }

        // The value goes to preferences only; cachedDeviceId is not updated here.
        saveUuid(context, deviceId);
    }

    private static final String TAG = "Analytics";

    private static final String PREFS_NAME = "deviceId";
    private static final String KEY_UUID = "uuid";

    /**
     * volatile so the unlocked first check in getCachedDeviceId sees a value fully written inside
     * the lock.
     */
    private static volatile String cachedDeviceId = null;
    /**
     * Zero-length array used only as a lock monitor.
     */
    private static final byte[] DEVICE_ID_LOCK = new byte[0];

    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getSimOperator() : "";
    }

    private static void saveUuid(Context context, String uuid) {
        // Uses the application context and mode 0 (private), the same file and key that
        // readStoredUuid reads.
        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_UUID, uuid);
        // apply writes asynchronously and reports no failure.
        editor.apply();
    }

    public static String getDeviceId(Context context) {
        return getCachedDeviceId(context);
    }

    private static String getCachedDeviceId(Context context) {
        // Double-checked locking: a fast path with no lock, then a second check under the lock, so
        // concurrent first callers generate and store a single ID.
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }
        synchronized (DEVICE_ID_LOCK) {
            if (cachedDeviceId != null) {
                return cachedDeviceId;
            }
            String uuid = readStoredUuid(context);
            // The empty string is the "nothing stored" marker, because readStoredUuid defaults to
            // "".
            if (uuid.length() == 0) {
                uuid = generateDeviceId(context);
            }

            cachedDeviceId = uuid;
            return cachedDeviceId;
        }
    }

    private static String readStoredUuid(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, 0);
        return sharedPreferences.getString(KEY_UUID, "");
    }

    private static String generateDeviceId(Context context) {
        String buffer = buildDeviceIdSource(context);
        // The hex digest replaces the raw identifiers; the same source string always produces the
        // same hash.
        String uuid = md5Hex(buffer);
        saveUuid(context, uuid);

        return uuid;
    }

    private static String buildDeviceIdSource(Context context) {
        String mac = getMacAddress(context);
        String androidId = getAndroidId(context);
        String imei  = getImei(context);
        String sn = getSerialNumber();
        StringBuffer sb = new StringBuffer();
        // Parts are joined without separators in the fixed order MAC, Android ID, IMEI, serial,
        // and empty parts are skipped. For example, MAC "0a:ff" and Android ID "abc" give
        // "0a:ffabc".
        if (!(mac.length() == 0)) {
            sb.append(mac);
        }
        if (!(androidId.length() == 0)) {
            sb.append(androidId);
        }
        if (!(imei.length() == 0)) {
            sb.append(imei);
        }
        if (!(sn.length() == 0)) {
            sb.append(sn);
        }
        // If every identifier is unavailable, a random dash-free UUID is used, so the resulting ID
        // stays stable only because it is stored.
        if (sb.length() == 0) {
            sb.append(UUID.randomUUID().toString().replace("-", ""));
        }
        return sb.toString();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getTimezone() {
        try {
            // Short display name of the default zone, using the standard-time form.
            return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError error) {
            Log.w(TAG, "Fail get time zone.");
            // Fall back to the zone abbreviation inside Date.toString()
            Date today = new Date(119, 5, 9);
            String fullTimeZone = today.toString();
            // Date.toString() has the layout "EEE MMM dd HH:mm:ss zzz yyyy"; dropping the first 20
            // characters and the last 5 (space and year) leaves the zone text.
            return fullTimeZone.substring(20, fullTimeZone.length() - 5);
        }
    }

    /** IMEI */
    @SuppressLint("MissingPermission")
    private static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);

        //需要 READ_PRIVILEGED_PHONE_STATE 或者是 READ_PHONE_STATE 权限
        String imei = "";
        try {
            if (tm != null) {
                //android 8.0以上
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    // getImei on API 26+, getDeviceId before; both need phone-state permission,
                    // and a SecurityException returns an empty string.
                    imei = tm.getImei();
                } else {
                    imei = tm.getDeviceId();
                }
            }
        } catch (SecurityException e) {
            return imei;
        }

        // Null and this all-zero value are treated as "no IMEI".
        if (imei == null || "000000000000000".equals(imei)) {
            imei = "";
        }

        return imei;
    }

    /** AndroidId */
    private static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null and this fixed value are treated as "no Android ID".
        if (androidId == null || "9774d56d682e549c".equals(androidId)) {
            androidId = "";
        }
        return androidId;
    }

    /** Wifi's MAC Address */
    private static String getMacAddress(Context context) {
        String mac;
        // API 23+ reads network interfaces and falls back to sysfs files; older versions ask
        // WifiManager for the connection's MAC.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            mac = getNetworkMacAddress();
            if (TextUtils.isEmpty(mac)) {
                mac = getMacAddressFromFile();
            }
        } else {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mac = wifiManager.getConnectionInfo().getMacAddress();
        }
        // Null and this fixed address are treated as "no MAC".
        if (mac == null || "02:00:00:00:00:00".equals(mac)) {
            mac = "";
        }
        return mac;
    }

    private static String md5Hex(String source) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            //Should not reach here.
            throw new IllegalStateException("MessageDigest md5 fail.");
        }

        md.update(source.getBytes());
        // Signum 1 makes the digest a non-negative number, and toString(16) writes it in lowercase
        // hex.
        BigInteger bigInt = new BigInteger(1, md.digest());
        return bigInt.toString(16);
    }
}

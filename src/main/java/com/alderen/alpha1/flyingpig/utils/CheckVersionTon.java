/*
 * Compares the current device's firmware version with a minimum by reducing the version string to
 * an integer made of its digits. checkPigVersion takes the device from AuthLive and passes its
 * soft version to versionNumber.
 */
package com.alderen.alpha1.flyingpig.utils;

import android.text.TextUtils;

import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;

/**
 * 飞小猪固件版本检查。版本号如 "v2.0.2" / "2.0.2" 取其数字拼成 202 与最低版本比较。
 */
public class CheckVersionTon {

    /** 当前设备的软件版本不低于 minVersion 时返回 true；没有当前设备或版本号时返回 false */
    public static boolean checkPigVersion(int minVersion) {
        DeviceInfo device = AuthLive.getInstance().getCurrentDevice();
        if (device == null) {
            return false;
        }
        // An empty or digit-free version gives -1, which fails against any minVersion of 0 or
        // more.
        return versionNumber(device.getdSoftVersion()) >= minVersion;
    }

    /** "v1.0.3" -> 103；没有数字时返回 -1 */
    public static int versionNumber(String version) {
        if (TextUtils.isEmpty(version)) {
            return -1;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < version.length(); i++) {
            char c = version.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        if (digits.length() == 0) {
            return -1;
        }
        try {
            // Keeping at most nine digits keeps the value within int range: "1.2.3.4.5.6.7.8.9.10"
            // collects "12345678910" and parses "123456789".
            return Integer.parseInt(digits.length() > 9 ? digits.substring(0, 9) : digits.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

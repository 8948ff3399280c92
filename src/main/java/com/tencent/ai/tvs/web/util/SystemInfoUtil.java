/*
 * Static getters for the SDK, app and device details a page asks for. They read from LoginProxy,
 * the package manager and the Build constants.
 */
package com.tencent.ai.tvs.web.util;

import android.content.Context;
import android.os.Build;

import com.tencent.ai.tvs.LoginProxy;

/**
 * 页面需要的系统与SDK信息
 */
public final class SystemInfoUtil {
    private SystemInfoUtil() {
    }

    public static String getSdkVersion() {
        return LoginProxy.getInstance().getSDKVersion();
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null in the package info, so an empty string is returned instead.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPlatform() {
        return "android";
    }
}

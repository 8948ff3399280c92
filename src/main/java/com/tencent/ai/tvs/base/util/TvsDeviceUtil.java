/*
 * Splits a string at its first colon: the text before it is the app key and the text after it is
 * the access token. Both are empty when there is no colon.
 */
package com.tencent.ai.tvs.base.util;

import androidx.annotation.NonNull;

/**
 * 按第一个冒号拆分 "Appkey:AppAccessToken" 形式的字符串
 */
public final class TvsDeviceUtil {

    private TvsDeviceUtil() { }

    @NonNull
    public static String getAppKey(String rsaDeviceIdAndAppAccessTokenIndex) {
        // Example: "k:a:b" gives "k" here and "a:b" from getAppAccessToken. A null argument throws
        // NullPointerException.
        int idx = rsaDeviceIdAndAppAccessTokenIndex.indexOf(':');
        String appKey = "";
        if (idx != -1) {
            appKey = rsaDeviceIdAndAppAccessTokenIndex.substring(0, idx);
        }
        return appKey;
    }

    /**
     * 没有冒号时返回空字符串
     */
    @NonNull
    public static String getAppAccessToken(String rsaDeviceIdAndAppAccessTokenIndex) {
        int idx = rsaDeviceIdAndAppAccessTokenIndex.indexOf(':');
        String appAccessToken = "";
        if (idx != -1) {
            appAccessToken = rsaDeviceIdAndAppAccessTokenIndex.substring(idx + 1);
        }
        return appAccessToken;
    }
}

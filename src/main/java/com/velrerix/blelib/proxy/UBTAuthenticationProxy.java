/*
 * Static entry point for authentication values: it exposes the ConfigUtil constants, builds a
 * query string and forwards header and signature requests to SignUtil.
 */
package com.velrerix.blelib.proxy;

import android.content.Context;

import com.alderen.baselib.utils.SPUtils;
import com.velrerix.blelib.check.ConfigUtil;
import com.velrerix.blelib.check.DeviceUtil;
import com.velrerix.blelib.check.SignUtil;

import java.util.Map;

import okhttp3.Headers;

/**
 * @ClassName UBTAuthenticationProxy.java
 * @Description 用户中心  
 */
public class UBTAuthenticationProxy {
    
    /**
     * Offset in seconds that SignUtil.getSign adds to the local timestamp; it is 0 until assigned,
     * which leaves the local time unchanged.
     */
    public static long TIME_CORRECT;
    
    public static String getAPP_ID() {
        return ConfigUtil.APP_ID;
    }

    public static String getAPP_KEY() {
        return ConfigUtil.APP_KEY;
    }

    public static String getProduct() {
        return ConfigUtil.product;
    }
    
    /**
     * Computes the device id on every call instead of using SignUtil's cached one, and appends the
     * stored token as it is rather than URL-decoded as getLoginToken returns it; no value is
     * URL-encoded.
     */
    public static String getURLAuthentication(Context mContext){
        String deviceId = DeviceUtil.getDeviceId(mContext);
        return "appId="+getAPP_ID()+"&product="+getProduct()+"&deviceId="
                +deviceId+"&authorization="+SPUtils.getInstance().getString(ConfigUtil.SP_LOGIN_TOKEN);
    }

    public static Map<String, String> getViseHeaders(Context mContext) {
        return SignUtil.getSignHeaders(mContext);
    }

    public static Headers getOkHeaders(Context mContext) {
        return SignUtil.getOkHttpHeaders(mContext);
    }

    public static String getSignal(Context mContext) {
        return SignUtil.getSign(mContext);
    }

}

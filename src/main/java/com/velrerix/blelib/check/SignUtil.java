/*
 * Produces the request signature and the authentication headers. Both header builders set the same
 * five headers. They use a device id computed once and cached in a static field, the URL-decoded
 * login token from preferences, and a fresh signature from getSign. Each call therefore carries a
 * new nonce and timestamp.
 */
package com.velrerix.blelib.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alderen.baselib.utils.SPUtils;
import com.alderen.robot.ubtframework.RestSignJNI;
import com.velrerix.blelib.proxy.UBTAuthenticationProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class SignUtil {
    private static String deviceId = "";

    /**
     * 生成sign
     *
     * @param context
     */
    public static String getSign(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getDeviceId(context);
        }
        String sign = "";
        String enSign = "";
        String nonce = RandomUtil.getRandomString(10);
        // Seconds since the epoch, shifted by TIME_CORRECT; for example, 5000 ms with a
        // TIME_CORRECT of -2 gives 3.
        long timestamp = System.currentTimeMillis() / 1000 + UBTAuthenticationProxy.TIME_CORRECT;
          Log.d("hdf","TIME_CORRECT:"+UBTAuthenticationProxy.TIME_CORRECT);
        // The native signer combines the device id, the 10-character nonce, the timestamp as a
        // string and the app key.
        sign = RestSignJNI.getSign(deviceId, nonce, timestamp + "", ConfigUtil.APP_KEY);
        sign = sign.replace(" ", "%20");
        try {
            // Decoding turns %XX escapes back into characters and '+' into spaces; if UTF-8 were
            // unsupported, the empty enSign would be returned.
            enSign = URLDecoder.decode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return enSign;
    }

    /**
     * 获取认证信息
     */
    public static String getLoginToken() {
        // The stored token is URL-decoded; an empty string is returned if UTF-8 decoding is
        // unsupported.
        String t = SPUtils.getInstance().getString(ConfigUtil.SP_LOGIN_TOKEN);
        String token = "";
        try {
            token = URLDecoder.decode(t, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * 获取 vise 请求头
     */
    public static Map<String, String> getSignHeaders(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getDeviceId(context);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("X-UBT-AppId", ConfigUtil.APP_ID);
        headers.put("product", ConfigUtil.product);
        headers.put("X-UBT-DeviceId", deviceId);
        headers.put("authorization", getLoginToken());
        headers.put("X-UBT-Sign", getSign(context));
        return headers;
    }

    public static Headers getOkHttpHeaders(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getDeviceId(context);
        }
        Headers.Builder builder = new Headers.Builder();
        builder.set("X-UBT-AppId", ConfigUtil.APP_ID);
        builder.set("product", ConfigUtil.product);
        builder.set("X-UBT-DeviceId", deviceId);
        builder.set("authorization", getLoginToken());
        // Headers.Builder.set replaces any earlier value with the same name, so each header
        // appears once.
        builder.set("X-UBT-Sign", getSign(context));
        return builder.build();
    }


}

/*
 * Sends requests through the shared client. reportTimezone posts the device's zone as signed JSON
 * and only logs the result. getRequest and postFormBody wrap the caller's callback in
 * RequestUtil.UICallback so it runs on the main thread. reportEvent forwards analytics data to
 * SCADAHelperProxy.
 */
package com.alderen.alpha1.flyingpig.utils;

import android.app.Activity;
import android.content.Context;

import com.alderen.alpha1.flyingpig.request.BaseHttpProxy;
import com.alderen.alpha1.flyingpig.request.NewHttpEntity;
import com.velrerix.blelib.proxy.SCADAHelperProxy;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上报与界面请求：getRequest / postFormBody 的回调在主线程（调用方在回调里弹窗、跳转），
 * reportTimezone 只上报，不关心结果；reportEvent 交给 SCADA 统计。
 */
public class ReportUtil {
    private static final String TAG = "ReportUtil";

    /** 上报手机所在时区 */
    public void reportTimezone(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        JSONObject body = new JSONObject();
        try {
            body.put("type", "timezone");
            body.put("timezone", timeZone.getID());
            // getRawOffset is in milliseconds and excludes daylight saving, so UTC+8 is sent as
            // 28800 seconds.
            body.put("offset", timeZone.getRawOffset() / 1000);
        } catch (JSONException e) {
            return;
        }
        // Signing with null params puts only appId, timestamp, nonce and signature into the URL.
        post(NewHttpEntity.UPLOAD_APP_INFO + HmacShalUtil.getUrlHmacParam(null), body.toString());
    }

    /** GET，回调在主线程 */
    public void getRequest(Activity activity, String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        // UICallback buffers the body and skips the callback once the activity is destroyed.
        BaseHttpProxy.getClient().newCall(request).enqueue(new RequestUtil.UICallback(activity, callback));
    }

    /** POST 表单，回调在主线程 */
    public void postFormBody(Activity activity, String url, FormBody body, Callback callback) {
        Request request = new Request.Builder().url(url).post(body).build();
        // Same path as getRequest but with the caller's form body; the shared client's
        // RequestInterceptor still applies.
        BaseHttpProxy.getClient().newCall(request).enqueue(new RequestUtil.UICallback(activity, callback));
    }

    /**
     * 埋点上报：事件 id、参数，以及 robot_sn、user_id，交给 SCADA 统计（AnalyticsKit 入库并定时上传）。
     */
    public void reportEvent(String eventId, Map<String, String> params, String sn, String userId) {
        SCADAHelperProxy.recordEvent(eventId, params, sn, userId);
    }

    private void post(String url, String json) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(BaseHttpProxy.JSON, json)).build();
        // Fire-and-forget: the outcome is only logged and never reaches the caller.
        BaseHttpProxy.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UbtLog.d(TAG, "report failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                UbtLog.d(TAG, "report " + response.code());
                // Closing the response releases its unread body and lets the connection be reused.
                response.close();
            }
        });
    }
}

/*
 * Posts a device-binding request built from five device fields as a JSON body and reports the
 * outcome through BindFlyPigCallback. The call is enqueued, so both callback methods run on an
 * OkHttp worker thread, not the caller's thread. A 2xx reply hands the raw body to onSuccess. Any
 * other status, or a body that fails to read or parse, goes to onError together with a status
 * code.
 */
package com.alderen.alpha1.flyingpig.config;

import com.alderen.alpha1.flyingpig.request.BaseHttpProxy;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.ubtech.utilcode.utils.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 绑定设备
 */
public class BindFlyPigProxy extends BaseHttpProxy {

    /**
     * onError gets the HTTP status for server replies and 1000 for transport failures, where no
     * reply exists.
     */
    public interface BindFlyPigCallback {
        void onSuccess(String body);

        void onError(String msg, int code);
    }

    public void bindFlyPig(String bluetoothName, String deviceHardwareVersion, String deviceSoftwareVersion, String name, String serialNumber, BindFlyPigCallback callback) {
        OkHttpClient mClient = getHttpClient();
        Map<String, String> params = new HashMap<>();
        params.put("bluetoothName", bluetoothName);
        params.put("deviceHardwareVersion", deviceHardwareVersion);
        params.put("deviceSoftwareVersion", deviceSoftwareVersion);
        // The server key for the display name is flypigName, not name.
        params.put("flypigName", name);
        params.put("serialNumber", serialNumber);
        String json = JsonUtils.map2Json(params);

        RequestBody body = RequestBody.create(JSON, json);
        // The URL gets the query suffix returned by HmacShalUtil.getUrlHmacParam(null); no
        // parameters of this request are passed to it, since they travel in the body.
        mClient.newCall(new Request.Builder().url("https://api.vendor.example/api/app/device/bindFlypig" + HmacShalUtil.getUrlHmacParam(null))
                .post(body)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // 1000 is a fixed code that lets callers tell a transport failure apart from
                    // an HTTP status; e.getMessage() may be null.
                    callback.onError(e.getMessage(), 1000);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    try {
                        String result = response.body().source().readUtf8();
                        if (response.isSuccessful()) {
                            callback.onSuccess(result);
                        } else {
                            // Non-2xx bodies are expected to be JSON with a message field; a body
                            // that is not JSON throws and lands in the catch below, which reports
                            // the parser's message with the same HTTP code.
                            JSONObject jsonObject = new JSONObject(result);
                            String msg = jsonObject.optString("message");
                            callback.onError(msg,response.code());
                        }
                    } catch (Exception mE) {
                        callback.onError(mE.getMessage(),response.code());
                    } finally {
                        // The body is closed on every path, including when reading or parsing
                        // threw, so the connection is released.
                        response.body().close();
                    }
                } else {
                    // With no callback the body is closed unread.
                    response.body().close();
                }

            }
        });
    }
}

/*
 * Sends a bind request carrying a single deviceSeq as JSON and reports back through
 * BindPigCallback. Unlike BindFlyPigProxy it posts to another host, adds no getUrlHmacParam
 * suffix, and its onError receives only a message with no status code. The call is enqueued, so
 * the callbacks run on an OkHttp worker thread.
 */
package com.alderen.alpha1.flyingpig.config;

import android.util.Log;

import com.alderen.alpha1.flyingpig.request.BaseHttpProxy;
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
public class BindPigProxy extends BaseHttpProxy {

    public interface BindPigCallback {
        void onSuccess(String body);

        /**
         * Receives the exception message for transport or parse failures, or the info field of a
         * non-2xx JSON body; the exception message may be null.
         */
        void onError(String msg);
    }

    public void bindPig(String deviceSeq, BindPigCallback callback) {
        Log.i("MyTag", "绑定飞猪接口 2");
        OkHttpClient mClient = getHttpClient();
        Map<String, String> params = new HashMap<>();
        params.put("deviceSeq", deviceSeq);
        String json = JsonUtils.map2Json(params);

        RequestBody body = RequestBody.create(JSON, json);
        mClient.newCall(new Request.Builder().url("https://internal.vendor.example/v1/cloud-ppi/pig/bind")
                .post(body)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // No status is available on a transport failure, so only the message is
                    // passed.
                    callback.onError(e.getMessage());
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
                            // Error text is read from the info field. A body that is not JSON
                            // throws, and the catch below reports the parser's message instead.
                            JSONObject jsonObject = new JSONObject(result);
                            String msg = jsonObject.optString("info");
                            callback.onError(msg);
                        }
                    } catch (Exception mE) {
                        callback.onError(mE.getMessage());
                    }
                }
                // Outside the try and the callback check, so the response is closed whether or not
                // a callback was given and after a caught exception.
                response.close();
            }
        });
    }
}

/*
 * Posts a device sequence to the cloud pig-unbind endpoint and reports the result through
 * UnBindPigCallback. The request body is a one-field JSON map, and the URL carries the
 * HmacShalUtil.getUrlHmacParam(null) suffix. The client and JSON media type come from
 * BaseHttpProxy, and enqueue runs the callbacks on an OkHttp worker thread.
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

public class UnBindPigProxy extends BaseHttpProxy {

    public interface UnBindPigCallback {

        void onSuccess(String info);

        void onError(String errorMsg);

    }

    public void unBindPig(String deviceSeq, final UnBindPigCallback callback) {
        OkHttpClient httpClient =getHttpClient();
        Map<String,String> requestBody = new HashMap<String, String>();
        requestBody.put("deviceSeq",deviceSeq);


        String json = JsonUtils.map2Json(requestBody);
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url("https://api.robot-cloud.example/api/app/cloud-ppi/pig/unBind" + HmacShalUtil.getUrlHmacParam(null))
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    try {
                        String json = response.body().source().readUtf8();
                        // A 2xx status passes the raw body through; otherwise the info field, or
                        // an empty string if it is absent, becomes the error text.
                        if (response.isSuccessful()) {
                            callback.onSuccess(json);
                        }else {

                            JSONObject object = new JSONObject(json);
                            String info = object.optString("info");

                            callback.onError(info);
                        }
                    } catch (Exception e) {
                        // Covers a null body or non-JSON error text, which is reported with the
                        // exception's message.
                        callback.onError(e.getMessage());
                    }
                } else {
                    // With no callback the body is still closed, so the connection can be
                    // released.
                    response.body().close();
                }
            }
        });
    }

}

/*
 * Sends a device-unbind request to the cloud service and reports the outcome through
 * BindFlyPigCallback. unBindFlyPig posts the serial number and the unbinding user id as a JSON
 * body to an endpoint with the HmacShalUtil.getUrlHmacParam(null) query appended. The client and
 * JSON media type come from BaseHttpProxy. The call is queued with OkHttp, so both callbacks run
 * on an OkHttp background thread, not the caller's.
 */
package com.alderen.alpha1.flyingpig.config;

import android.util.Log;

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

public class UnBindFlyPigProxy extends BaseHttpProxy {

    public interface BindFlyPigCallback {
        void onSuccess(String deviceInfo);

        void onError(String errorMsg);
    }

    public void unBindFlyPig(String serialNumber, String unbindingUserId, final BindFlyPigCallback callback) {
        OkHttpClient httpClient = getHttpClient();
        Map<String, String> requestBody = new HashMap<String, String>();
        requestBody.put("serialNumber", serialNumber);
        requestBody.put("unbindingUserId", unbindingUserId);

        String json = JsonUtils.map2Json(requestBody);
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url("https://api.robot-cloud.example/api/app/device/unbinding" + HmacShalUtil.getUrlHmacParam(null))
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null callback is allowed; the network failure is then dropped.
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    try {
                        // The body is read once as UTF-8 and used both for the success payload and
                        // for pulling out the error message.
                        String json = response.body().source().readUtf8();
                        Log.i("MyTag", "unBind_2:" + json);
                        // Success means an HTTP 2xx status, and the raw JSON text is passed on
                        // unparsed. Otherwise the message field, or an empty string if it is
                        // absent, becomes the error; a non-JSON body throws and is reported
                        // through the catch with the parser's message.
                        if (response.isSuccessful()) {
                            callback.onSuccess(json);
                        } else {
                            JSONObject object = new JSONObject(json);
                            String message = object.optString("message");

                            callback.onError(message);
                        }
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                }
                // Closed on every path, including when the callback is null.
                response.close();
            }
        });
    }

}

/*
 * Sends a device's Bluetooth name, hardware and software versions, name and serial number to a
 * remote endpoint as a JSON POST, and reports the outcome asynchronously. updateFlyPig builds the
 * body from a string map and appends the signature query from HmacShalUtil to the URL. It then
 * enqueues the call on the client from BaseHttpProxy, so it returns before the server answers. The
 * outcome reaches UpdateFlyPigCallback on an OkHttp worker thread rather than the caller's thread.
 * onSuccess gets the raw body text, onError gets a message, and success or failure events are
 * recorded through SCADAHelper.
 */
package com.alderen.alpha1.flyingpig.config;

import com.alderen.alpha1.flyingpig.request.BaseHttpProxy;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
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

public class UpdateFlyPigProxy extends BaseHttpProxy {

    /**
     * Every argument goes into the body under a fixed key, null values included, and callback may
     * be null.
     */
    public void updateFlyPig(String bluetoothName,String deviceHardwareVersion,String deviceSoftwareVersion,String flypigName,String serialNumber,final UpdateFlyPigCallback callback){
        final OkHttpClient client = getHttpClient();
        Map<String,String> map=new HashMap<>();
        map.put("bluetoothName",bluetoothName);
        map.put("deviceHardwareVersion",deviceHardwareVersion);
        map.put("deviceSoftwareVersion",deviceSoftwareVersion);
        map.put("flypigName",flypigName);
        map.put("serialNumber",serialNumber);
        String json= JsonUtils.map2Json(map);
        // JSON is the media type inherited from BaseHttpProxy.
        RequestBody body = RequestBody.create(JSON, json);
        final Request request = new Request.Builder()
                .url("https://api.appvendor.example/api/app/device/undateFlypigInfo" + HmacShalUtil.getUrlHmacParam(null))
                .post(body)
                .build();
        // enqueue never blocks, so callers must not expect the result to exist when updateFlyPig
        // returns.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure event is recorded whether or not a callback was given.
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
                SCADAHelper.recordEvent("app_device_modify_failure");
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    try {
                        // The whole body is read as UTF-8 before the status check, so error bodies
                        // can still be parsed below.
                        String resultStr = response.body().source().readUtf8();
                        if (response.isSuccessful()) {
                            callback.onSuccess(resultStr);

                            SCADAHelper.recordEvent("app_device_modify_success");
                        } else {
                            // A non-2xx reply is expected to be a JSON object, and its "info"
                            // field is passed on; optString yields an empty string when that field
                            // is absent.
                            JSONObject object = new JSONObject(resultStr);
                            String code = object.optString("info");
                            callback.onError(code);
                            SCADAHelper.recordEvent("app_device_modify_failure");
                        }
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                        SCADAHelper.recordEvent("app_device_modify_failure");
                    }
                }
                // Closing releases the connection; it runs after the try block, since every
                // exception there is caught.
                response.close();
            }
        });
    }

    public interface UpdateFlyPigCallback {

        void onSuccess(String s);

        void onError(String msg);
    }
}

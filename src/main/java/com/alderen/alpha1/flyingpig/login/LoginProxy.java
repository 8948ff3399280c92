/*
 * Sends third-party login details to the server's login endpoint and reports the outcome through
 * LoginCallback. The five values become a JSON object sent with PUT on the client from
 * BaseHttpProxy. enqueue runs the call asynchronously, so the callbacks fire on an OkHttp thread,
 * not the caller's.
 */
package com.alderen.alpha1.flyingpig.login;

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

public class LoginProxy extends BaseHttpProxy {

    public void doThirdLogin(String accessToken, String appId, String loginType, String openId, String ubtAppId, final LoginCallback loginCallback) {
        OkHttpClient client = getHttpClient();

        Map<String,String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("appId", appId);
        params.put("loginType", loginType);
        params.put("openId", openId);
        params.put("ubtAppId", ubtAppId);
        String json = JsonUtils.map2Json(params);

        RequestBody body = RequestBody.create(JSON, json);

        final Request request = new Request.Builder()
                .url("https://api.service.example/api/app/user/login" + HmacShalUtil.getUrlHmacParam(null))
                .put(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException's message is passed on as is, and it may be null.
                if (loginCallback != null) {
                    loginCallback.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (loginCallback != null) {
                    try {
                        // The body is read before the status is checked, so an error response
                        // still yields its "info" text. A 2xx response passes the raw body to
                        // onSuccess unparsed.
                        String s = response.body().source().readUtf8();
                        Log.i("MRES_thirdLogin", "response code:" + response.code());
                        if (response.isSuccessful()) {
                            loginCallback.onSuccess(s);
                        } else {
                            JSONObject object = new JSONObject(s);
                            String info = object.optString("info");
                            // A non-JSON error body throws here, and the catch below reports the
                            // exception message instead.
                            loginCallback.onError(info);
                        }
                    } catch (Exception e) {
                        loginCallback.onError(e.getMessage());
                    } finally {
                        // The response is closed on every branch, including when no callback was
                        // given.
                        response.close();
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    public interface LoginCallback {
        /**
         * 登录错误
         *
         * @param message 错误信息
         */
        void onError(String message);

        /**
         * 登录成功
         *
         * @param message 返回信息
         */
        void onSuccess(String message);
    }
}

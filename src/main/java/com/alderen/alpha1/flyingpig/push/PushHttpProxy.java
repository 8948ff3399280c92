/*
 * Wraps three push calls on the shared HTTP client. getToken and getAppInfo go through the private
 * get. get runs an asynchronous GET and reports a transport failure, a non-2xx status or a body
 * that is not JSON through Handler.onError; a JSON body goes to Handler.onBody, which turns it
 * into the public callback. Query parameters are gathered in a TreeMap and passed to
 * HmacShalUtil.getUrlHmacParam. pushToken sends its JSON as a POST and discards the result.
 */
package com.alderen.alpha1.flyingpig.push;

import com.alderen.alpha1.flyingpig.request.BaseHttpProxy;
import com.alderen.alpha1.flyingpig.request.NewHttpEntity;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 推送后台接口：取推送 token、取信鸽应用信息、给用户发推送。回调在 OkHttp 线程。
 */
public class PushHttpProxy extends BaseHttpProxy {

    public interface GetTokenCallback {
        void onError(String msg);

        void onSuccess(String token);
    }

    public interface GetAppInfoCallback {
        void onError(String msg);

        void onSuccess(PushAppInfo pushAppInfo);
    }

    /** GET push/token?appName&appId，返回 {"token": ...} */
    public void getToken(String appName, String appId, final GetTokenCallback callback) {
        // TreeMap iterates keys in sorted order, so appId comes before appName.
        Map<String, String> params = new TreeMap<>();
        params.put("appName", appName);
        params.put("appId", appId);
        get(NewHttpEntity.PUSH_TOKEN + HmacShalUtil.getUrlHmacParam(params), new Handler() {
            @Override
            void onBody(JSONObject body) {
                String token = body.optString("token");
                // optString returns "" for a missing token, so a missing token and an empty one
                // both go to onError. The message is the server's "message", or "no token" when
                // that is absent too.
                if (token.isEmpty()) {
                    callback.onError(body.optString("message", "no token"));
                } else {
                    callback.onSuccess(token);
                }
            }

            @Override
            void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    /** GET push/appInfo?appName&token，返回 {"accessID": ..., "accessKey": ...}；所给 token 一并记入结果 */
    public void getAppInfo(String appName, final String token, final GetAppInfoCallback callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("appName", appName);
        params.put("token", token);
        get(NewHttpEntity.PUSH_APPINFO + HmacShalUtil.getUrlHmacParam(params), new Handler() {
            @Override
            void onBody(JSONObject body) {
                // Gson maps fields by name. A body without accessID leaves it at 0, which is
                // rejected just below.
                PushAppInfo info = new Gson().fromJson(body.toString(), PushAppInfo.class);
                if (info == null || info.getAccessID() == 0) {
                    callback.onError(body.optString("message", "no app info"));
                    return;
                }
                // The token stored in the result is the one passed in; the body is not read for
                // it.
                info.setToken(token);
                callback.onSuccess(info);
            }

            @Override
            void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    /** 给用户发一条推送（调试用），结果只记日志 */
    public void pushToken(String title, String content, String userId, Map<String, Object> params, int type) {
        JSONObject body = new JSONObject();
        try {
            body.put("title", title);
            body.put("content", content);
            body.put("userId", userId);
            body.put("type", type);
            // A null params map becomes an empty JSON object, and a given map is converted with
            // JSONObject(Map).
            body.put("params", params == null ? new JSONObject() : new JSONObject(params));
        } catch (JSONException e) {
            // If building the body fails, nothing is sent and no error is reported.
            return;
        }
        Request request = new Request.Builder()
                .url(NewHttpEntity.PUSH_BIND_TOKEN + HmacShalUtil.getUrlHmacParam(null))
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        // A failure is ignored. The response is only closed, which releases its connection.
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * This is this class's own two-method callback, not android.os.Handler.
     */
    private abstract static class Handler {
        abstract void onBody(JSONObject body);

        abstract void onError(String msg);
    }

    private void get(String url, final Handler handler) {
        Request request = new Request.Builder().url(url).get().build();
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                handler.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so it is consumed in both paths. A
                // null body becomes "", which on a 2xx status fails JSON parsing and reports "bad
                // body".
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    handler.onError("HTTP " + response.code());
                    return;
                }
                try {
                    // Only JSONException is caught here, so the onBody implementations must handle
                    // their own parsing problems.
                    handler.onBody(new JSONObject(text));
                } catch (JSONException e) {
                    handler.onError("bad body");
                }
            }
        });
    }
}

// Stands in for com.zhy.http.okhttp.request.RequestCall of hongyang's okhttputils (not served by any
// registry): one built request, sent through OkHttpUtils' OkHttpClient; the callback runs on the main
// thread. An error status is an error ("request failed , reponse's code is : N"), as in the library.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private final int id;

    public RequestCall(String url, Object tag, Map<String, String> headers, int id, String method,
                       RequestBody body) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        if ("DELETE".equals(method) && body == null) {
            builder.delete();
        } else {
            builder.method(method, body);
        }
        this.request = builder.build();
        this.id = id;
    }

    /**
     * Unlike okhttputils, whose execute also calls the callback's onBefore before the request goes
     * out and onAfter after each outcome, this stub only posts onResponse or onError to the main
     * thread.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(utils, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(utils, callback, call, new IOException("Canceled!"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendError(utils, callback, call,
                                new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(utils, callback, call, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendError(OkHttpUtils utils, final Callback<?> callback, final Call call, final Exception e) {
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}

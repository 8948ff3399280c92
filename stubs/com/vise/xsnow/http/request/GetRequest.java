// Stands in for com.vise.xsnow.http.request.GetRequest of xiaoyaoyou's XSnow (not served by any registry):
// an HTTP GET handed on to OkHttp 3; the callback gets the body (as text, or through Gson for other types)
// on the main thread.
package com.vise.xsnow.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.vise.xsnow.http.callback.ACallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds an OkHttp GET and sends it on a shared client, or on a derived client when a positive
 * connect time-out was set; each outcome reaches the callback on the main thread: -1 for a failed
 * call or a read or parse error, the status code for a non-2xx reply, otherwise the body as text
 * or parsed by Gson into the callback's declared type argument.
 */
public class GetRequest {

    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final Request.Builder mBuilder;
    private int mConnectTimeOutSeconds;

    public GetRequest(String url) {
        mBuilder = new Request.Builder().url(url).get();
    }

    public GetRequest tag(Object tag) {
        mBuilder.tag(tag);
        return this;
    }

    /** Connect time-out of this request, in seconds. */
    public GetRequest connectTimeOut(int seconds) {
        mConnectTimeOutSeconds = seconds;
        return this;
    }

    /** Sends the request; the callback is called on the main thread. */
    public <T> void request(final ACallback<T> callback) {
        OkHttpClient client = sClient;
        if (mConnectTimeOutSeconds > 0) {
            client = sClient.newBuilder().connectTimeout(mConnectTimeOutSeconds, TimeUnit.SECONDS).build();
        }
        client.newCall(mBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        fail(callback, response.code(), response.message());
                        return;
                    }
                    final T data = convert(body, resultType(callback));
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    fail(callback, -1, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final ACallback<?> callback, final int code, final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(code, msg);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(String body, Type type) {
        if (type == null || type == String.class || type == Object.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, type);
    }

    /** The T the callback's class gives ACallback, found along its superclasses. */
    private static Type resultType(ACallback<?> callback) {
        Class<?> cls = callback.getClass();
        while (cls != null && cls != Object.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ACallback.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : null;
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}

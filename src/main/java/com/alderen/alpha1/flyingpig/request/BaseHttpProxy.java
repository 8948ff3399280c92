/*
 * Holds one lazily built OkHttpClient that every caller of getClient shares. It has 15-second
 * connect, read and write timeouts, and a RequestInterceptor is added to it.
 */
package com.alderen.alpha1.flyingpig.request;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * 后台接口代理的基类：共用一个 OkHttpClient，每个请求都经 RequestInterceptor 带上鉴权和签名头。
 */
public class BaseHttpProxy {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient sClient;

    /**
     * Synchronized so that two concurrent first calls cannot build two clients; every later call
     * returns the same instance.
     */
    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new RequestInterceptor())
                    .build();
        }
        return sClient;
    }

    protected OkHttpClient getHttpClient() {
        return getClient();
    }
}

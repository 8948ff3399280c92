/*
 * An OkHttp interceptor that swaps each outgoing request's headers for those from the
 * authentication proxy, using the app context. It logs the URL, the method and five chosen header
 * values, with the authorization value masked, and then passes the rebuilt request down the chain.
 */
package com.alderen.alpha1.flyingpig.request;

import android.util.Log;

import com.ubtech.utilcode.utils.Utils;
import com.velrerix.blelib.proxy.UBTAuthenticationProxy;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Builder.headers replaces the whole header set, so any header already on the original
        // request is dropped unless the proxy supplies it too.
        Request requestWithUserAgent = originalRequest.newBuilder()
                .headers(UBTAuthenticationProxy.getOkHeaders(Utils.getContext()))
                .build();
        Headers headers = requestWithUserAgent.headers();

        // String concatenation logs a missing header as the text null instead of failing.
        String header1 = "X-UBT-AppId:" + headers.get("X-UBT-AppId") + ",";
        String header2 = "product:" + headers.get("product") + ",";
        String header3 = "X-UBT-DeviceId:" + headers.get("X-UBT-DeviceId") + ",";
        // the access token itself is kept out of the log
        String header4 = "authorization:" + (headers.get("authorization") != null ? "***" : null) + ",";
        String header5 = "X-UBT-Sign:" + headers.get("X-UBT-Sign");
        Log.i("RequestInterceptor", String.format("[url=%s\nmethod=%s\nheaders=%s",
                requestWithUserAgent.url().toString(),
                requestWithUserAgent.method(),
                header1 + header2 + header3 + header4 + header5));

        // Proceeding with the rebuilt request, not the original, is what makes the proxy headers
        // reach the server.
        return chain.proceed(requestWithUserAgent);
    }
}

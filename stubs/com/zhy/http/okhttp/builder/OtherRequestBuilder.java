// Stands in for com.zhy.http.okhttp.builder.OtherRequestBuilder of hongyang's okhttputils (not served by any
// registry): PUT and DELETE requests with an optional body.
package com.zhy.http.okhttp.builder;

import okhttp3.RequestBody;

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {

    private final String method;
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected String method() {
        return method;
    }

    @Override
    protected RequestBody body() {
        if (requestBody == null && "PUT".equals(method)) {
            throw new IllegalArgumentException("a PUT request needs a requestBody");
        }
        return requestBody;
    }
}

// Stands in for com.zhy.http.okhttp.builder.GetBuilder of hongyang's okhttputils (not served by any
// registry): a GET request.
package com.zhy.http.okhttp.builder;

import okhttp3.RequestBody;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected String method() {
        return "GET";
    }

    @Override
    protected RequestBody body() {
        return null;
    }
}

// Stands in for com.zhy.http.okhttp.builder.OkHttpRequestBuilder of hongyang's okhttputils (not served by
// any registry): url, tag, headers and id common to every request builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        headers.put(key, val);
        return (T) this;
    }

    /** Handed back to the callback with the result, to tell requests apart. */
    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    public RequestCall build() {
        return new RequestCall(url, tag, headers, id, method(), body());
    }

    protected abstract String method();

    /** The request body, or null for none. */
    protected abstract RequestBody body();
}

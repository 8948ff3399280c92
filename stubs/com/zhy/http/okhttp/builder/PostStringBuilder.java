// Stands in for com.zhy.http.okhttp.builder.PostStringBuilder of hongyang's okhttputils (not served by any
// registry): a POST whose body is a string of the given media type (plain text by default).
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody body() {
        if (content == null) {
            throw new IllegalArgumentException("the content can not be null");
        }
        return RequestBody.create(mediaType != null ? mediaType : MEDIA_TYPE_PLAIN, content);
    }
}

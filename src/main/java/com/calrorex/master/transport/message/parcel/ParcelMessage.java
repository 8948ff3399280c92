/*
 * Wraps one Parcelable payload so the pipeline can pass requests, responses, events and the
 * register Bundle as a single type.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcelable;

/**
 * 传输层上的信封：包着一个请求、响应或事件。
 */
public class ParcelMessage {

    private final Parcelable content;

    public ParcelMessage(Parcelable content) {
        this.content = content;
    }

    /**
     * Dereferences content, so it needs a non-null payload.
     */
    public Class<? extends Parcelable> getContentClass() {
        return content.getClass();
    }

    public Parcelable getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ParcelMessage{" +
                "content=" + content +
                '}';
    }
}

/*
 * Request addressed by a path string, which is serialized after the base request fields.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;

/**
 * 按路径寻址的请求。
 */
public class ParcelRequest extends AbstractParcelRequest {

    public static final Creator<ParcelRequest> CREATOR = new ParcelRequestCreator();

    private final String path;

    /**
     * Reads super's fields first and the path last, matching the order writeToParcel writes them.
     */
    ParcelRequest(Parcel in) {
        super(in);
        path = in.readString();
    }

    public ParcelRequest(ParcelRequestContext context, ParcelRequestConfig config, String path) {
        // The path-only form passes a null param to the four-argument constructor.
        this(context, config, path, null);
    }

    public ParcelRequest(ParcelRequestContext context, ParcelRequestConfig config, String path,
                         ParcelParam param) {
        super(context, config, param);
        this.path = path;
    }

    @Override
    public String getPath() {
        // Returns the path given at construction, which may be null, whereas ParcelImplicitRequest
        // always returns null.
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
    }

    @Override
    public String toString() {
        return "Request{" +
                "id='" + getId() + '\'' +
                ", path='" + path + '\'' +
                ", context=" + getContext() +
                ", config=" + getConfig() +
                ", param=" + getParam() +
                '}';
    }
}

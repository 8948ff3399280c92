/*
 * Request settings with no setters. The Builder collects values over its defaults, build copies
 * them into a new config, and CREATOR rebuilds one from a Parcel through the private Parcel
 * constructor.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 请求的配置：是否需要回调、是否粘性、超时（毫秒）与取消前一个请求。
 */
public class ParcelRequestConfig implements Parcelable {

    public static final Creator<ParcelRequestConfig> CREATOR = new Creator<ParcelRequestConfig>() {
        @Override
        public ParcelRequestConfig createFromParcel(Parcel in) {
            return new ParcelRequestConfig(in);
        }

        @Override
        public ParcelRequestConfig[] newArray(int size) {
            return new ParcelRequestConfig[size];
        }
    };

    private boolean hasCallback;
    private boolean stickily;
    private int timeout;
    private boolean cancelPrevious;
    private String previousRequestId;

    private ParcelRequestConfig(Parcel in) {
        hasCallback = in.readByte() != 0;
        stickily = in.readByte() != 0;
        timeout = in.readInt();
        cancelPrevious = in.readByte() != 0;
        // Field order must match writeToParcel: byte, byte, int, byte, string. Any mismatch would
        // shift every later field.
        previousRequestId = in.readString();
    }

    private ParcelRequestConfig(Builder builder) {
        hasCallback = builder.hasCallback;
        stickily = builder.stickily;
        timeout = builder.timeout;
        cancelPrevious = builder.cancelPrevious;
        previousRequestId = builder.previousRequestId;
    }

    public boolean hasCallback() {
        return hasCallback;
    }

    public boolean isStickily() {
        return stickily;
    }

    /**
     * Returns the value set on the builder with no range check, so zero or negative values pass
     * through unchanged.
     */
    public int getTimeout() {
        return timeout;
    }

    public boolean isCancelPrevious() {
        return cancelPrevious;
    }

    public String getPreviousRequestId() {
        return previousRequestId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte((byte) (hasCallback ? 1 : 0));
        dest.writeByte((byte) (stickily ? 1 : 0));
        dest.writeInt(timeout);
        dest.writeByte((byte) (cancelPrevious ? 1 : 0));
        dest.writeString(previousRequestId);
    }

    @Override
    public String toString() {
        return "RequestConfig{" +
                "hasCallback=" + hasCallback +
                ", stickily=" + stickily +
                ", timeout=" + timeout +
                ", cancelPrevious=" + cancelPrevious +
                ", previousRequestId='" + previousRequestId + '\'' +
                '}';
    }

    public static class Builder {

        private boolean hasCallback;
        private boolean stickily;
        /**
         * By default the timeout is 5000 ms, every flag is false and previousRequestId is null.
         * Example: new Builder().setStickily(true).build() gives hasCallback false, stickily true,
         * timeout 5000 and cancelPrevious false, written as bytes 0 and 1, int 5000, byte 0 and a
         * null string.
         */
        private int timeout = 5000;
        private boolean cancelPrevious;
        private String previousRequestId;

        public Builder setHasCallback(boolean hasCallback) {
            this.hasCallback = hasCallback;
            return this;
        }

        public Builder setStickily(boolean stickily) {
            this.stickily = stickily;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setCancelPrevious(boolean cancelPrevious) {
            this.cancelPrevious = cancelPrevious;
            return this;
        }

        public Builder setPreviousRequestId(String previousRequestId) {
            this.previousRequestId = previousRequestId;
            return this;
        }

        public ParcelRequestConfig build() {
            // build can be called repeatedly, and each call snapshots the builder's current values
            // into a new config.
            return new ParcelRequestConfig(this);
        }
    }
}

/*
 * Parcelable holding one flag that says whether an event targets the internal bus, written as a
 * single byte.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 事件的配置：是发往内部总线还是外部总线。
 */
public class ParcelEventConfig implements Parcelable {

    public static final Creator<ParcelEventConfig> CREATOR = new ParcelEventConfigCreator();

    private boolean internal;

    /**
     * Reads the byte writeToParcel writes: 1 for internal, 0 otherwise. Any non-zero byte counts
     * as internal.
     */
    ParcelEventConfig(Parcel in) {
        internal = in.readByte() != 0;
    }

    public ParcelEventConfig(boolean internal) {
        this.internal = internal;
    }

    public boolean isInternal() {
        return internal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (internal ? 1 : 0));
    }

    @Override
    public String toString() {
        return "EventConfig{" +
                "internal=" + internal +
                '}';
    }
}

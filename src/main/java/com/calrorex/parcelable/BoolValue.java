/*
 * Parcelable wrapper for one boolean, written to a Parcel as a single byte.
 */
package com.calrorex.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class BoolValue implements Parcelable {

    /**
     * Shared instances for the two values. The public constructor still makes new objects, so
     * compare with get() rather than ==.
     */
    public static final BoolValue TRUE = new BoolValue(true);
    public static final BoolValue FALSE = new BoolValue(false);

    public static final Creator<BoolValue> CREATOR = new BoolValueCreator();

    private boolean value;

    private BoolValue(Parcel in) {
        // Any non-zero byte reads as true, matching writeToParcel, which writes 1 or 0.
        value = in.readByte() != 0;
    }

    public BoolValue(boolean value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (value ? 1 : 0));
    }

    /**
     * This value
     *
     * @return value
     */
    public boolean get() {
        return value;
    }

    @Override
    public String toString() {
        // Gives "true" or "false".
        return value + "";
    }

    /**
     * Rebuilds through the private parcel constructor, so unparceling always yields a new object,
     * never TRUE or FALSE.
     */
    static final class BoolValueCreator implements Creator<BoolValue> {
        @Override
        public BoolValue createFromParcel(Parcel in) {
            return new BoolValue(in);
        }

        @Override
        public BoolValue[] newArray(int size) {
            return new BoolValue[size];
        }
    }
}

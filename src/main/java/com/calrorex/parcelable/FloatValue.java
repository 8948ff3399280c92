/*
 * Parcelable wrapper for one float, written and read with the Parcel float methods so the value
 * round-trips bit for bit.
 */
package com.calrorex.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class FloatValue implements Parcelable {

    public static final Creator<FloatValue> CREATOR = new FloatValueCreator();

    /**
     * There is no setter, so the value fixed at construction or unparceling never changes.
     */
    private float value;

    public FloatValue(float value) {
        this.value = value;
    }

    private FloatValue(Parcel in) {
        value = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(value);
    }

    public float get() {
        return value;
    }

    @Override
    public String toString() {
        // Example: new FloatValue(1.5f) prints FloatValue{value=1.5}.
        return "FloatValue{"
                + "value=" + value
                + '}';
    }

    static final class FloatValueCreator implements Creator<FloatValue> {
        @Override
        public FloatValue createFromParcel(Parcel in) {
            // Reading must mirror writeToParcel: a single float and nothing else.
            return new FloatValue(in);
        }

        @Override
        public FloatValue[] newArray(int size) {
            return new FloatValue[size];
        }
    }
}

/*
 * Parcelable wrapper for one int, written and read as a single Parcel int.
 */
package com.calrorex.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class IntValue implements Parcelable {

    public static final Creator<IntValue> CREATOR = new IntValueCreator();

    /**
     * There is no setter, so the value set at construction or unparceling never changes.
     */
    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    private IntValue(Parcel in) {
        value = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }

    /**
     * This value
     *
     * @return value
     */
    public int get() {
        return value;
    }

    @Override
    public String toString() {
        // Example: new IntValue(42) prints IntValue{value=42}.
        return "IntValue{"
                + "value=" + value
                + '}';
    }

    static final class IntValueCreator implements Creator<IntValue> {
        @Override
        public IntValue createFromParcel(Parcel in) {
            // Reading must mirror writeToParcel: exactly one int, so any field added to one side
            // must be added to the other in the same order.
            return new IntValue(in);
        }

        @Override
        public IntValue[] newArray(int size) {
            return new IntValue[size];
        }
    }
}

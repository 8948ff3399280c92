/*
 * Parcelable wrapper for one string, which may be null, since both the public constructor and
 * readString accept it.
 */
package com.calrorex.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class StringValue implements Parcelable {

    public static final Creator<StringValue> CREATOR = new StringValueCreator();

    private String value;

    private StringValue(Parcel in) {
        value = in.readString();
    }

    public StringValue(String value) {
        // No copy or check is needed, since Java strings are immutable.
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString pair up, so a null value comes back as null.
        dest.writeString(value);
    }

    /**
     * This value
     *
     * @return value
     */
    public String get() {
        return value;
    }

    @Override
    public String toString() {
        // Returns the raw value rather than a labelled form, so a null value gives null here, and
        // string concatenation renders it as "null".
        return value;
    }

    static final class StringValueCreator implements Creator<StringValue> {
        @Override
        public StringValue createFromParcel(Parcel in) {
            return new StringValue(in);
        }

        @Override
        public StringValue[] newArray(int size) {
            return new StringValue[size];
        }
    }
}

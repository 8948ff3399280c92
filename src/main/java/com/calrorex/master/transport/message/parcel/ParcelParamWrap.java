/*
 * Parcelable carrier for a parameter's type string and bytes, written and read in that order.
 * unwrap turns it back into a ParcelParam, choosing EmptyParam by type and a BytesParcelMessage
 * for every other type.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelParamWrap implements Parcelable {

    public static final Creator<ParcelParamWrap> CREATOR = new ParcelParamWrapCreator();

    private String paramType;

    private byte[] bytes;

    ParcelParamWrap(Parcel in) {
        paramType = in.readString();
        // createByteArray returns null when a null array was written, and isEmpty then reports the
        // wrap as empty.
        bytes = in.createByteArray();
    }

    public ParcelParamWrap(String paramType, byte[] bytes) {
        this.paramType = paramType;
        this.bytes = bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isEmpty() {
        return bytes == null || bytes.length <= 0;
    }

    public ParcelParam unwrap() {
        if (EmptyParam.TYPE.equals(paramType)) {
            return new EmptyParam();
        }

        return new BytesParcelMessage(paramType, bytes);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paramType);
        dest.writeByteArray(bytes);
    }
}

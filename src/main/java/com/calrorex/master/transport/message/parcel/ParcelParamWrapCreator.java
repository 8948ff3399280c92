/*
 * Parcelable creator for ParcelParamWrap, forwarding the raw createFromParcel and newArray calls
 * to typed methods that read one wrap from a Parcel or allocate an array.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelParamWrapCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createParamWrap(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newParamWrapArray(size);
    }

    public ParcelParamWrap createParamWrap(Parcel in) {
        return new ParcelParamWrap(in);
    }

    public ParcelParamWrap[] newParamWrapArray(int size) {
        return new ParcelParamWrap[size];
    }
}

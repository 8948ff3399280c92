/*
 * Parcelable creator for ParcelRequest, passing the raw createFromParcel and newArray calls on to
 * typed methods that read a request from a Parcel or allocate an array.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelRequestCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createRequest(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newRequestArray(size);
    }

    public ParcelRequest createRequest(Parcel in) {
        return new ParcelRequest(in);
    }

    public ParcelRequest[] newRequestArray(int size) {
        return new ParcelRequest[size];
    }
}

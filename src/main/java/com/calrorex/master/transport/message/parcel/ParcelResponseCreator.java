/*
 * Parcelable creator that rebuilds ParcelResponse objects from a Parcel. The framework-facing
 * createFromParcel and newArray delegate to the public fromParcel and newResponseArray helpers, so
 * both entry points give identical results.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelResponseCreator implements Parcelable.Creator<ParcelResponse> {

    public ParcelResponse fromParcel(Parcel in) {
        return new ParcelResponse(in);
    }

    public ParcelResponse[] newResponseArray(int size) {
        return new ParcelResponse[size];
    }

    @Override
    public ParcelResponse createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public ParcelResponse[] newArray(int size) {
        return newResponseArray(size);
    }
}

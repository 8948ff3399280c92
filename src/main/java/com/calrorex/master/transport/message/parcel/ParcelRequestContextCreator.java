/*
 * Parcelable creator for ParcelRequestContext; its untyped interface methods delegate to typed
 * ones that construct a context from a Parcel or make an array of the given size.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelRequestContextCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createRequestContext(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newRequestContextArray(size);
    }

    public ParcelRequestContext createRequestContext(Parcel in) {
        return new ParcelRequestContext(in);
    }

    public ParcelRequestContext[] newRequestContextArray(int size) {
        return new ParcelRequestContext[size];
    }
}

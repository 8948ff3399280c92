/*
 * Parcelable creator for ParcelImplicitRequest; the untyped createFromParcel and newArray forward
 * to typed methods that build one request from a Parcel or an empty array of the given size.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelImplicitRequestCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createImplicitRequest(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newImplicitRequestArray(size);
    }

    public ParcelImplicitRequest createImplicitRequest(Parcel in) {
        return new ParcelImplicitRequest(in);
    }

    public ParcelImplicitRequest[] newImplicitRequestArray(int size) {
        return new ParcelImplicitRequest[size];
    }
}

/*
 * Parcelable creator for CompetingItemDetail that turns a parcel into an instance through its
 * parcel constructor and allocates typed arrays of the requested size for Android's array
 * unparcelling.
 */
package com.calrorex.competition;

import android.os.Parcel;
import android.os.Parcelable;

final class CompetingItemDetailCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createDetail(parcel);
    }

    public CompetingItemDetail createDetail(Parcel parcel) {
        return new CompetingItemDetail(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newDetailArray(i);
    }

    public CompetingItemDetail[] newDetailArray(int size) {
        return new CompetingItemDetail[size];
    }
}

/*
 * Parcelable creator for CompetingItemDetailList that rebuilds a list wrapper from a parcel
 * through its protected constructor and allocates typed arrays of the requested size when Android
 * unparcels arrays of them.
 */
package com.calrorex.competition;

import android.os.Parcel;
import android.os.Parcelable;

final class CompetingItemDetailListCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createDetailList(parcel);
    }

    public CompetingItemDetailList createDetailList(Parcel parcel) {
        return new CompetingItemDetailList(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newDetailListArray(i);
    }

    public CompetingItemDetailList[] newDetailListArray(int size) {
        return new CompetingItemDetailList[size];
    }
}

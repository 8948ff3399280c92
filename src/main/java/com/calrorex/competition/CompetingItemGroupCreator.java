/*
 * Parcelable creator for CompetingItemGroup that rebuilds a group from a parcel, including its
 * transmitted id, and allocates typed group arrays of the requested size.
 */
package com.calrorex.competition;

import android.os.Parcel;
import android.os.Parcelable;

final class CompetingItemGroupCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createGroup(parcel);
    }

    public CompetingItemGroup createGroup(Parcel parcel) {
        return new CompetingItemGroup(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newGroupArray(i);
    }

    public CompetingItemGroup[] newGroupArray(int size) {
        return new CompetingItemGroup[size];
    }
}

/*
 * Parcelable creator for CompetingItem: createFromParcel hands the parcel to the item's parcel
 * constructor, and newArray allocates a typed array of the requested size.
 */
package com.calrorex.competition;

import android.os.Parcel;
import android.os.Parcelable;

final class CompetingItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    public CompetingItem createItem(Parcel parcel) {
        return new CompetingItem(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newItemArray(i);
    }

    public CompetingItem[] newItemArray(int size) {
        return new CompetingItem[size];
    }
}

/*
 * Parcelable creator for ParcelEventConfig: the raw createFromParcel and newArray forward to typed
 * methods that call the Parcel constructor or allocate an array of the given size.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelEventConfigCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createEventConfig(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newEventConfigArray(size);
    }

    public ParcelEventConfig createEventConfig(Parcel in) {
        return new ParcelEventConfig(in);
    }

    public ParcelEventConfig[] newEventConfigArray(int size) {
        return new ParcelEventConfig[size];
    }
}

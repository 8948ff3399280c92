/*
 * Parcelable creator for ParcelEvent, whose raw interface methods forward to typed ones that read
 * an event from a Parcel or allocate an array.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelEventCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createEvent(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newEventArray(size);
    }

    public ParcelEvent createEvent(Parcel in) {
        return new ParcelEvent(in);
    }

    public ParcelEvent[] newEventArray(int size) {
        return new ParcelEvent[size];
    }
}

/*
 * Rebuilds Event objects from a Parcel for Event.CREATOR; createFromParcel and newArray forward to
 * createEvent and createEventArray, which use the package-private Event(Parcel) constructor.
 */
package com.calrorex.analytics;

import android.os.Parcel;
import android.os.Parcelable;

final class EventCreator implements Parcelable.Creator<Event> {
    @Override
    public Event createFromParcel(Parcel in) {
        return createEvent(in);
    }

    @Override
    public Event[] newArray(int size) {
        return createEventArray(size);
    }

    public Event createEvent(Parcel in) {
        return new Event(in);
    }

    public Event[] createEventArray(int size) {
        return new Event[size];
    }
}

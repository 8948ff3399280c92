/*
 * Parcelable creator for CompetitionSessionInfo that builds instances through its parcel
 * constructor and allocates typed arrays of the requested size when Android unparcels an array of
 * them.
 */
package com.calrorex.competition;

import android.os.Parcel;
import android.os.Parcelable;

final class CompetitionSessionInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createSessionInfo(parcel);
    }

    public CompetitionSessionInfo createSessionInfo(Parcel parcel) {
        return new CompetitionSessionInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newSessionInfoArray(i);
    }

    public CompetitionSessionInfo[] newSessionInfoArray(int size) {
        return new CompetitionSessionInfo[size];
    }
}

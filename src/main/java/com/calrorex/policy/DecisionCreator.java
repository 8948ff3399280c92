/*
 * Creator that Parcel uses to rebuild Decision objects through their Parcel constructor and to
 * allocate Decision arrays.
 */
package com.calrorex.policy;

import android.os.Parcel;
import android.os.Parcelable;

final class DecisionCreator implements Parcelable.Creator<Decision> {

    @Override
    public Decision createFromParcel(Parcel in) {
        return new Decision(in);
    }

    @Override
    public Decision[] newArray(int size) {
        return new Decision[size];
    }
}

/*
 * Parcelable creator for BaseProgress whose framework methods delegate to fromParcel and
 * newProgressArray. Every object it reads is a plain BaseProgress built through the unvalidated
 * parcel constructor.
 */
package com.calrorex.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseProgressCreator implements Parcelable.Creator<BaseProgress> {

    public BaseProgress fromParcel(Parcel in) {
        return new BaseProgress(in);
    }

    public BaseProgress[] newProgressArray(int size) {
        return new BaseProgress[size];
    }

    @Override
    public BaseProgress createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public BaseProgress[] newArray(int size) {
        return newProgressArray(size);
    }
}

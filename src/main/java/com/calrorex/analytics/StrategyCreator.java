/*
 * Android's Parcelable machinery uses this through Strategy.CREATOR; newArray returns an array
 * whose slots are all null.
 */
package com.calrorex.analytics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Strategy through its package-private Parcel constructor.
 */
final class StrategyCreator implements Parcelable.Creator<Strategy> {

    @Override
    public Strategy createFromParcel(Parcel in) {
        return new Strategy(in);
    }

    @Override
    public Strategy[] newArray(int size) {
        return new Strategy[size];
    }
}

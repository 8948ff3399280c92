/*
 * Acts as the Parcelable creator for MobileDeviceInfo: createFromParcel reads one object through
 * its Parcel constructor, and newArray returns an array whose slots are all null.
 */
package com.calrorex.analytics.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds MobileDeviceInfo through its package-private Parcel constructor.
 */
final class MobileDeviceInfoCreator implements Parcelable.Creator<MobileDeviceInfo> {

    @Override
    public MobileDeviceInfo createFromParcel(Parcel in) {
        return new MobileDeviceInfo(in);
    }

    @Override
    public MobileDeviceInfo[] newArray(int size) {
        return new MobileDeviceInfo[size];
    }
}

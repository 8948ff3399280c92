/*
 * Parcelable creator for ServiceCallInfo: createFromParcel and newArray forward to public helpers
 * that build one instance from a Parcel or an empty typed array of the given size.
 */
package com.calrorex.service;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceCallInfoCreator implements Parcelable.Creator<ServiceCallInfo> {

    @Override
    public ServiceCallInfo createFromParcel(Parcel in) {
        return createCallInfo(in);
    }

    @Override
    public ServiceCallInfo[] newArray(int size) {
        return newCallInfoArray(size);
    }

    public ServiceCallInfo createCallInfo(Parcel in) {
        return new ServiceCallInfo(in);
    }

    public ServiceCallInfo[] newCallInfoArray(int size) {
        return new ServiceCallInfo[size];
    }
}

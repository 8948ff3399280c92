/*
 * Parcelable creator for ServiceInfo: createFromParcel and newArray forward to helpers that build
 * an instance through the protected Parcel constructor or an empty typed array.
 */
package com.calrorex.service;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceInfoCreator implements Parcelable.Creator<ServiceInfo> {

    @Override
    public ServiceInfo createFromParcel(Parcel in) {
        return createServiceInfo(in);
    }

    @Override
    public ServiceInfo[] newArray(int size) {
        return newServiceInfoArray(size);
    }

    public ServiceInfo createServiceInfo(Parcel in) {
        return new ServiceInfo(in);
    }

    public ServiceInfo[] newServiceInfoArray(int size) {
        return new ServiceInfo[size];
    }

}

/*
 * Parcelable.Creator that rebuilds RobotDeviceInfo through its package-private Parcel constructor
 * and allocates typed arrays. Both interface methods delegate to same-named public helpers that do
 * the same work.
 */
package com.calrorex.analytics.device;

import android.os.Parcel;
import android.os.Parcelable;

final class RobotDeviceInfoCreator implements Parcelable.Creator<RobotDeviceInfo> {

    RobotDeviceInfoCreator() {
    }

    public RobotDeviceInfo createRobotDeviceInfo(Parcel in) {
        return new RobotDeviceInfo(in);
    }

    public RobotDeviceInfo[] newRobotDeviceInfoArray(int size) {
        return new RobotDeviceInfo[size];
    }

    @Override
    public RobotDeviceInfo createFromParcel(Parcel source) {
        return createRobotDeviceInfo(source);
    }

    @Override
    public RobotDeviceInfo[] newArray(int size) {
        return newRobotDeviceInfoArray(size);
    }
}

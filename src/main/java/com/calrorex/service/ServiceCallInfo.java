/*
 * Parcelable description of one call path on a service component. All fields and the parcel format
 * come from CallInfo, so the Parcel constructor and writeToParcel only delegate.
 */
package com.calrorex.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.component.CallInfo;
import com.calrorex.component.ComponentInfo;
import com.calrorex.component.StringResource;

public class ServiceCallInfo extends CallInfo implements Parcelable {

    public static final Creator<ServiceCallInfo> CREATOR = new ServiceCallInfoCreator();

    /**
     * Used by ServiceCallInfoCreator to rebuild an instance from what writeToParcel wrote.
     */
    ServiceCallInfo(Parcel in) {
        super(in);
    }

    public ServiceCallInfo(ComponentInfo parentComponent, String path) {
        // Leaves the description null.
        this(parentComponent, path, null);
    }

    public ServiceCallInfo(ComponentInfo parentComponent, String path, StringResource description) {
        super(parentComponent, path, description);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public String toString() {
        return "ServiceCallInfo{" +
                "parentComponent=" + getParentComponent().getName() +
                ", path='" + getPath() + '\'' +
                ", description=" + getDescription() +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}

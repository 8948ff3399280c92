/*
 * Creator that Parcel uses to rebuild Configuration objects through their Parcel constructor and
 * to size arrays of them.
 */
package com.calrorex.policy;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigurationCreator implements Parcelable.Creator<Configuration> {

    @Override
    public Configuration createFromParcel(Parcel in) {
        return new Configuration(in);
    }

    @Override
    public Configuration[] newArray(int size) {
        return new Configuration[size];
    }
}

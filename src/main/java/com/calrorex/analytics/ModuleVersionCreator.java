/*
 * Parcelable creator for ModuleVersion: createFromParcel builds one from the parcel through the
 * ModuleVersion(Parcel) constructor, and newArray allocates a typed array of null slots.
 */
package com.calrorex.analytics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ModuleVersion through its package-private Parcel constructor.
 */
final class ModuleVersionCreator implements Parcelable.Creator<ModuleVersion> {

    @Override
    public ModuleVersion createFromParcel(Parcel in) {
        return new ModuleVersion(in);
    }

    @Override
    public ModuleVersion[] newArray(int size) {
        return new ModuleVersion[size];
    }
}

/*
 * Parcelable creator that rebuilds Parameter objects from a Parcel through Parameter's Parcel
 * constructor and allocates Parameter arrays for the platform.
 */
package com.calrorex.policy;

import android.os.Parcel;
import android.os.Parcelable;

final class ParameterCreator implements Parcelable.Creator<Parameter> {

    public ParameterCreator() {
    }

    public Parameter createParameter(Parcel source) {
        return new Parameter(source);
    }

    public Parameter[] newParameterArray(int size) {
        return new Parameter[size];
    }

    public Parameter createFromParcel(Parcel source) {
        return this.createParameter(source);
    }

    /**
     * The returned array has the requested length and every slot is null until the platform fills
     * it.
     */
    public Parameter[] newArray(int size) {

        return this.newParameterArray(size);
    }
}

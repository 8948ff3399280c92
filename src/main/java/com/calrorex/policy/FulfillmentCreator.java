/*
 * Creator that Parcel uses to rebuild Fulfillment objects, including their optional condition, and
 * to allocate Fulfillment arrays.
 */
package com.calrorex.policy;

import android.os.Parcel;
import android.os.Parcelable;

final class FulfillmentCreator implements Parcelable.Creator<Fulfillment> {

    @Override
    public Fulfillment createFromParcel(Parcel in) {
        return new Fulfillment(in);
    }

    @Override
    public Fulfillment[] newArray(int size) {
        return new Fulfillment[size];
    }
}

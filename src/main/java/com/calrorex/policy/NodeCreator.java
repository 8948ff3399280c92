/*
 * Creator behind ConditionParcel.Node.CREATOR, used by createTypedArrayList when ConditionParcel
 * reads its flattened node list back from a Parcel.
 */
package com.calrorex.policy;

import android.os.Parcel;
import android.os.Parcelable;

final class NodeCreator implements Parcelable.Creator<ConditionParcel.Node> {

    @Override
    public ConditionParcel.Node createFromParcel(Parcel parcel) {
        return new ConditionParcel.Node(parcel);
    }

    @Override
    public ConditionParcel.Node[] newArray(int i) {
        return new ConditionParcel.Node[i];
    }
}

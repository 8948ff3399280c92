/*
 * Parcelable entry with a name, a three-state selection flag and an int repeat type; a new entry
 * starts unselected with repeat type 0.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RepeatModel implements Parcelable {
    public String name;
    public Boolean select = false;
    public int repeatType =0;

    public RepeatModel() {
    }

    protected RepeatModel(Parcel in) {
        name = in.readString();
        // 0 = null, 1 = true, 2 = false
        byte tmpSelect = in.readByte();
        // Example: select = false is written as byte 2, and 2 reads back as false because it is
        // not 1; only byte 0 restores null.
        select = tmpSelect == 0 ? null : tmpSelect == 1;
        repeatType = in.readInt();

    }

    public static final Creator<RepeatModel> CREATOR = new Creator<RepeatModel>() {
        @Override
        public RepeatModel createFromParcel(Parcel in) {
            return new RepeatModel(in);
        }

        @Override
        public RepeatModel[] newArray(int size) {
            return new RepeatModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Must mirror the read order in the Parcel constructor: name, then the selection byte,
        // then repeatType.
        dest.writeByte((byte) (select == null ? 0 : select ? 1 : 2));
        dest.writeInt(repeatType);
    }
}

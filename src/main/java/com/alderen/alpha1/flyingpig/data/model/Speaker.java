/*
 * Parcelable wrapper for a single int volume; the only constructor is the protected Parcel one, so
 * instances here are built from a Parcel through CREATOR.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public  class Speaker implements Parcelable {
        public int volume;


    protected Speaker(Parcel in) {
        volume = in.readInt();
    }

    public static final Creator<Speaker> CREATOR = new Creator<Speaker>() {
        @Override
        public Speaker createFromParcel(Parcel in) {
            return new Speaker(in);
        }

        @Override
        public Speaker[] newArray(int size) {
            return new Speaker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One int out and one int in: the single field is the whole parcel layout.
        dest.writeInt(volume);
    }
}

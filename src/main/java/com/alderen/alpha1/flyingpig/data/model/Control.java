/*
 * Parcelable set of five playback capability flags, written and read as single bytes in a fixed
 * order.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Control implements Parcelable {

    public boolean hasList;
    public boolean next;
    public boolean pause;
    public boolean previous;
    public boolean supportMode;
    protected Control(Parcel in) {
        // Each flag is one byte, and any nonzero byte reads back as true.
        hasList = in.readByte() != 0;
        next = in.readByte() != 0;
        pause = in.readByte() != 0;
        previous = in.readByte() != 0;
        supportMode = in.readByte() != 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte order here must stay identical to the constructor's reads, or flags will be
        // swapped on the receiving side.
        dest.writeByte((byte) (hasList ? 1 : 0));
        dest.writeByte((byte) (next ? 1 : 0));
        dest.writeByte((byte) (pause ? 1 : 0));
        dest.writeByte((byte) (previous ? 1 : 0));
        dest.writeByte((byte) (supportMode ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<Control> CREATOR = new Creator<Control>() {
        @Override
        public Control createFromParcel(Parcel in) {
            return new Control(in);
        }

        @Override
        public Control[] newArray(int size) {
            return new Control[size];
        }
    };
}

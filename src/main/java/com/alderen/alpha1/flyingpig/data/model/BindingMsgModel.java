/*
 * Carries two display strings for a binding prompt, a tip and the text of its clickable part, as a
 * Parcelable.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BindingMsgModel implements Parcelable{

    public String tip;
    public String clickTip;

    public BindingMsgModel() {

    }
    /**
     * Reads tip then clickTip, the same order writeToParcel uses.
     */
    protected BindingMsgModel(Parcel in) {
        tip = in.readString();
        clickTip = in.readString();
    }

    public static final Creator<BindingMsgModel> CREATOR = new Creator<BindingMsgModel>() {
        @Override
        public BindingMsgModel createFromParcel(Parcel in) {
            return new BindingMsgModel(in);
        }

        @Override
        public BindingMsgModel[] newArray(int size) {
            return new BindingMsgModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tip);
        dest.writeString(clickTip);
    }
}

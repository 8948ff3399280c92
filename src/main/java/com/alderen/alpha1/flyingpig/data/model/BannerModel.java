/*
 * Banner entry with an int image value, a link, a creation time and a type, made Parcelable for
 * passing between components.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerModel implements Parcelable{
    public int img;
    public String url;
    public long createTime;
    /**类型:0(异步)，1(影音)*/
    public int type=0;




    /**
     * The read order is url, createTime, type, img, which differs from the declaration order; it
     * must keep matching writeToParcel.
     */
    protected BannerModel(Parcel in) {
        url = in.readString();
        createTime = in.readLong();
        type = in.readInt();
        img = in.readInt();
    }

    public static final Creator<BannerModel> CREATOR = new Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel in) {
            return new BannerModel(in);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };

    public BannerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeLong(createTime);
        dest.writeInt(type);
        dest.writeInt(img);
    }
}

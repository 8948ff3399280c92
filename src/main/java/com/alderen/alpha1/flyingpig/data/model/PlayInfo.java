/*
 * Describes the item currently playing: album, cover, media identity and name, play mode, singer
 * and token, plus the nested Control flags, all carried as one Parcelable. The constructor and
 * writeToParcel walk the nine strings and then control in one shared order, so any new field must
 * be added to both at the same position.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayInfo implements Parcelable {

    /**专辑id*/
    public String albumId;
    /**专辑名称*/
    public String albumName;
    /**封面图*/
    public String coverUrl;
    /**媒体域*/
    public String domain;
    /**媒体id*/
    public String mediaId;
    /**媒体名称*/
    public String mediaName;
    /**"SINGLE" , "SINGLE_REPEAT", "LIST_REPEAT", "LIST_RANDOM" , "LIST_SEQUENCE"*/
    public String playMode;
    /**演唱者*/
    public String singer;
    /**token*/
    public String token;
    /**
     * Nested Parcelable, written and read with Control's CREATOR through its class loader; it may
     * be null.
     */
    public Control control;

    protected PlayInfo(Parcel in) {
        albumId = in.readString();
        albumName = in.readString();
        coverUrl = in.readString();
        domain = in.readString();
        mediaId = in.readString();
        mediaName = in.readString();
        playMode = in.readString();
        singer = in.readString();
        token = in.readString();
        // Control's class loader lets the nested flags be rebuilt; a null control reads back as
        // null.
        control = in.readParcelable(Control.class.getClassLoader());
    }

    public static final Creator<PlayInfo> CREATOR = new Creator<PlayInfo>() {
        @Override
        public PlayInfo createFromParcel(Parcel in) {
            return new PlayInfo(in);
        }

        @Override
        public PlayInfo[] newArray(int size) {
            return new PlayInfo[size];
        }
    };

    public PlayInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(albumName);
        dest.writeString(coverUrl);
        dest.writeString(domain);
        dest.writeString(mediaId);
        dest.writeString(mediaName);
        dest.writeString(playMode);
        dest.writeString(singer);
        dest.writeString(token);
        dest.writeParcelable(control, flags);

    }
}

/*
 * Music list or playback item holding media identity, album, singer, cover, text fields and
 * several int counters, passed between components as a Parcelable. The constructor and
 * writeToParcel handle all fourteen fields in one identical order, with ints interleaved among the
 * strings. Any reordering in one method without the other would shift every later value.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>描述 : 播放音乐实体</p>
 */

public class PlayMusicModel implements Parcelable {

    public String coverUrl;
    public String extra;
    public String mediaId;
    public String mediaName;
    public String singer;
    public String albumId;
    public String albumName;
    public int curPos;
    public String domain;
    public String count_title;
    public String playtime;
    /**
     * These defaults apply only to the no-arg constructor; parceling overwrites them with the
     * sender's values.
     */
    public int itemType = 0;
    public int start = 0;
    public int total = 0;

    /**
     * curPos is read between albumName and domain, and itemType, start and total are read last,
     * mirroring writeToParcel.
     */
    protected PlayMusicModel(Parcel in) {
        coverUrl = in.readString();
        extra = in.readString();
        mediaId = in.readString();
        mediaName = in.readString();
        singer = in.readString();
        albumId = in.readString();
        albumName = in.readString();
        curPos = in.readInt();
        domain = in.readString();
        count_title = in.readString();
        playtime = in.readString();
        itemType = in.readInt();
        start = in.readInt();
        total = in.readInt();
    }


    public static final Creator<PlayMusicModel> CREATOR = new Creator<PlayMusicModel>() {
        @Override
        public PlayMusicModel createFromParcel(Parcel in) {
            return new PlayMusicModel(in);
        }

        @Override
        public PlayMusicModel[] newArray(int size) {
            return new PlayMusicModel[size];
        }
    };

    public PlayMusicModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverUrl);
        dest.writeString(extra);
        dest.writeString(mediaId);
        dest.writeString(mediaName);
        dest.writeString(singer);
        dest.writeString(albumId);
        dest.writeString(albumName);
        dest.writeInt(curPos);
        dest.writeString(domain);
        dest.writeString(count_title);
        dest.writeString(playtime);
        dest.writeInt(itemType);
        dest.writeInt(start);
        dest.writeInt(total);
    }
}

/*
 * Pairs the name of the screen that owns playback with the current PlayInfo so both can be passed
 * together as one Parcelable.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioPlayer implements Parcelable {
    /**"m主页, music音乐页, story故事页, poetry诗词页, picture绘本页"*/
    public String playerActivity;
    public PlayInfo playInfo;

    protected AudioPlayer(Parcel in) {
        playerActivity = in.readString();
        // PlayInfo's class loader is needed to rebuild the nested object; a null written by
        // writeParcelable reads back as null.
        playInfo = in.readParcelable(PlayInfo.class.getClassLoader());
    }

    public static final Creator<AudioPlayer> CREATOR = new Creator<AudioPlayer>() {
        @Override
        public AudioPlayer createFromParcel(Parcel in) {
            return new AudioPlayer(in);
        }

        @Override
        public AudioPlayer[] newArray(int size) {
            return new AudioPlayer[size];
        }
    };

    public AudioPlayer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playerActivity);
        dest.writeParcelable(playInfo, flags);
    }


}

/*
 * Carries a playback status snapshot, made of an AudioPlayer part and a Speaker part, between
 * Android components as a Parcelable. The protected Parcel constructor reads the two parts in
 * exactly the order writeToParcel writes them.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayStatusModel implements Parcelable {
    public AudioPlayer AudioPlayer;
    public Speaker Speaker;

    public PlayStatusModel() {
    }

    protected PlayStatusModel(Parcel in) {
        // Each nested object is read with its own class's loader, and a null written on the
        // sending side comes back as null.
        AudioPlayer = in.readParcelable(AudioPlayer.class.getClassLoader());
        Speaker = in.readParcelable(Speaker.class.getClassLoader());
    }

    public static final Creator<PlayStatusModel> CREATOR = new Creator<PlayStatusModel>() {
        @Override
        public PlayStatusModel createFromParcel(Parcel in) {
            return new PlayStatusModel(in);
        }

        @Override
        public PlayStatusModel[] newArray(int size) {
            return new PlayStatusModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(AudioPlayer, flags);
        dest.writeParcelable(Speaker, flags);
    }
}

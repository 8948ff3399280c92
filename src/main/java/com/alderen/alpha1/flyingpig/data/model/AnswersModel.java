/*
 * Parcelable data for one answer. writeToParcel writes iType, strText, strResourceUri and
 * lMediaLengthInSeconds in that order, and the Parcel constructor reads them back in the same
 * order. CREATOR is how the platform rebuilds single instances and arrays.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义问答的一条回答：iType 0 为文字（strText），1 为音频资源（strResourceUri，时长 lMediaLengthInSeconds）。
 */
public class AnswersModel implements Parcelable {
    public int iType;
    public String strText;
    public String strResourceUri;
    public long lMediaLengthInSeconds;

    public AnswersModel() {
    }

    /**
     * The read order must match writeToParcel exactly; a new field has to be added at the same
     * position in both.
     */
    protected AnswersModel(Parcel in) {
        iType = in.readInt();
        strText = in.readString();
        strResourceUri = in.readString();
        lMediaLengthInSeconds = in.readLong();
    }

    public static final Creator<AnswersModel> CREATOR = new Creator<AnswersModel>() {
        @Override
        public AnswersModel createFromParcel(Parcel in) {
            return new AnswersModel(in);
        }

        @Override
        public AnswersModel[] newArray(int size) {
            return new AnswersModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iType);
        dest.writeString(strText);
        dest.writeString(strResourceUri);
        dest.writeLong(lMediaLengthInSeconds);
    }
}

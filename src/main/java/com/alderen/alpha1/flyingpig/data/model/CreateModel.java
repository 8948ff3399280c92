/*
 * Holds one user-created entry, such as a memory, a trained question and answer, or a diary item,
 * with its type code and selection flag. It is Parcelable so it can move between components, and
 * it is Comparable so lists sort newest first by createTime.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CreateModel implements Parcelable, Comparable<CreateModel> {
    /**
     * Starts at -1 until a real id is assigned.
     */
    public int sid=-1;        /**記憶ID或者日記ID*/
    public String question;    /**問句*/
    public String answer;      /**答句*/
    public long createTime;    /**创建时间*/
    /**类型 1:记忆（favorite）, 2:调教（train）,3:日记（diary）,4:音频（audio）,5:语音（voice）,6:闹钟（alarm）,7:其他,8:出厂设置*/
    public int type = 0;
    /**select=1表示选中*/
    public int select = 0;

    /**
     * Field order matches writeToParcel: sid, question, answer, createTime, type, select.
     */
    protected CreateModel(Parcel in) {
        sid = in.readInt();
        question = in.readString();
        answer = in.readString();
        createTime = in.readLong();
        type = in.readInt();
        select = in.readInt();
    }

    public static final Creator<CreateModel> CREATOR = new Creator<CreateModel>() {
        @Override
        public CreateModel createFromParcel(Parcel in) {
            return new CreateModel(in);
        }

        @Override
        public CreateModel[] newArray(int size) {
            return new CreateModel[size];
        }
    };

    public CreateModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sid);
        dest.writeString(question);
        dest.writeString(answer);
        dest.writeLong(createTime);
        dest.writeInt(type);
        dest.writeInt(select);
    }


    @Override
    public int compareTo(@NonNull CreateModel calagotry) {
        try {
            if (createTime > calagotry.createTime) {
                return -1;
            } else if (createTime < calagotry.createTime) {
                return 1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }
}

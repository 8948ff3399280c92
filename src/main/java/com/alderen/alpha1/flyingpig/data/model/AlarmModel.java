/*
 * Holds one alarm's display text, repeat settings, id and timing, lets it cross component
 * boundaries as an Android Parcel, and orders alarms for sorting. Nine fields travel through the
 * parcel, while detailTime and repeatSort do not, so after a round trip they come back as null and
 * 0.
 */
package com.alderen.alpha1.flyingpig.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * <p>描述 : 闹钟实体类</p>
 */

public class AlarmModel implements Parcelable, Comparable<AlarmModel> {
    /**
     * "hh:mm AM/PM"
     */
    public String amOrpm;
    /**
     * "hh:mm/24Hour"
     */
    public String time;
    /**
     * 重复日期(03||5)
     */
    public String repeatDate;
    /**
     * 闹钟id
     */
    public long lAlarmId;
    /**
     * 重复日期(2017/07/17)
     */
    public String repeatName;
    /**
     * 重复状态类型
     */
    public int eRepeatType;
    /**
     * 闹钟开关
     */
    public int select = 0;

    /**
     * 闹钟从今天起始的时间戳
     */
    public long lStartTimeStamp;

    /**
     * Not written to the parcel, so it is lost when an AlarmModel is passed through an Intent or
     * Bundle.
     */
    public String detailTime;


    /**logic*/
    /**
     * 闹钟从当前时间起距离设定闹钟的时间长度
     */
    public long shortTime = 0l;
    /**
     * 闹钟重复排序
     */
    public int repeatSort = 0;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field
     * requires the same change in both.
     */
    protected AlarmModel(Parcel in) {
        amOrpm = in.readString();
        time = in.readString();
        repeatDate = in.readString();
        lAlarmId = in.readLong();
        repeatName = in.readString();
        eRepeatType = in.readInt();
        select = in.readInt();
        lStartTimeStamp = in.readLong();
        shortTime = in.readLong();
    }

    public static final Creator<AlarmModel> CREATOR = new Creator<AlarmModel>() {
        @Override
        public AlarmModel createFromParcel(Parcel in) {
            return new AlarmModel(in);
        }

        @Override
        public AlarmModel[] newArray(int size) {
            return new AlarmModel[size];
        }
    };

    public AlarmModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amOrpm);
        dest.writeString(time);
        dest.writeString(repeatDate);
        dest.writeLong(lAlarmId);
        dest.writeString(repeatName);
        dest.writeInt(eRepeatType);
        dest.writeInt(select);
        dest.writeLong(lStartTimeStamp);
        dest.writeLong(shortTime);
    }

    @Override
    public int compareTo(@NonNull AlarmModel calagotry) {
        try {
            if (shortTime > calagotry.shortTime) {
                return 1;
            } else if (shortTime < calagotry.shortTime) {
                return -1;
            } else {
                if (repeatSort > calagotry.repeatSort) {
                    return 1;
                } else if (repeatSort < calagotry.repeatSort) {
                    return -1;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }
}

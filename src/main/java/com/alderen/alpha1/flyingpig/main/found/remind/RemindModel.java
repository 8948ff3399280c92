/*
 * Holds one reminder as read by Gson from the device's reminder list and handed to the editor as a
 * Parcelable. Gson matches the JSON keys to these field names. The parcel constructor reads the
 * fields in the same order that writeToParcel writes them, so both must change together.
 */
package com.alderen.alpha1.flyingpig.main.found.remind;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日程提醒：设备上的一条提醒（云端字段），strNote 是提醒内容。
 */
public class RemindModel implements Parcelable {
    public long lReminderId;
    /**
     * Milliseconds since the epoch, as used with Calendar and Date.
     */
    public long lStartTimeStamp;
    /**
     * One of the AlarmControl repeat types; REPEAT_ONCE marks a one-off reminder.
     */
    public int eRepeatType;
    public String strNote;

    public RemindModel() {
    }

    protected RemindModel(Parcel in) {
        lReminderId = in.readLong();
        lStartTimeStamp = in.readLong();
        eRepeatType = in.readInt();
        strNote = in.readString();
    }

    public static final Creator<RemindModel> CREATOR = new Creator<RemindModel>() {
        @Override
        public RemindModel createFromParcel(Parcel in) {
            return new RemindModel(in);
        }

        @Override
        public RemindModel[] newArray(int size) {
            return new RemindModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lReminderId);
        dest.writeLong(lStartTimeStamp);
        dest.writeInt(eRepeatType);
        dest.writeString(strNote);
    }
}

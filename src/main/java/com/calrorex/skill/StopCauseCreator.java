/*
 * Rebuilds SkillStopCause objects from an Android Parcel and makes SkillStopCause arrays. Both
 * Creator methods forward to public helpers, and the SkillStopCause(Parcel) constructor does the
 * reading.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@code SkillStopCause} 的 Creator 类，用于支持 Android 系统的序列化功能
 */
final class StopCauseCreator implements Parcelable.Creator<SkillStopCause> {

    @Override
    public SkillStopCause createFromParcel(Parcel source) {
        return readStopCause(source);
    }

    public SkillStopCause readStopCause(Parcel source) {
        return new SkillStopCause(source);
    }

    @Override
    public SkillStopCause[] newArray(int size) {
        return newStopCauseArray(size);
    }

    public SkillStopCause[] newStopCauseArray(int size) {
        // Every slot of the new array is null. A negative size throws NegativeArraySizeException.
        return new SkillStopCause[size];
    }

}

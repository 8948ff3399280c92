/*
 * Rebuilds SkillPauseCause objects from an Android Parcel and makes SkillPauseCause arrays. Both
 * Parcelable.Creator methods forward to public helpers, and reading is left to the
 * SkillPauseCause(Parcel) constructor.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@code SkillPauseCause} 的 Creator 类，用于支持 Android 系统的序列化功能
 */
final class PauseCauseCreator implements Parcelable.Creator<SkillPauseCause> {

    @Override
    public SkillPauseCause createFromParcel(Parcel source) {
        return readPauseCause(source);
    }

    public SkillPauseCause readPauseCause(Parcel source) {
        return new SkillPauseCause(source);
    }

    @Override
    public SkillPauseCause[] newArray(int size) {
        return newPauseCauseArray(size);
    }

    public SkillPauseCause[] newPauseCauseArray(int size) {
        // Every slot of the new array is null. A negative size throws NegativeArraySizeException.
        return new SkillPauseCause[size];
    }

}

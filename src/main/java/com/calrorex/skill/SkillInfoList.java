/*
 * Carries a list of SkillInfo as one Parcelable; SkillManager receives started, paused and running
 * skills from the master in this form. The list is written as a typed list and rebuilt with
 * SkillInfo.CREATOR. Each element keeps its ComponentInfo data and background flag but not its
 * directive list.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SkillInfoList implements Parcelable {

    private List<SkillInfo> skillInfoList;

    /**
     * Stores the given list reference without copying it.
     */
    public SkillInfoList(List<SkillInfo> skillInfoList) {
        this.skillInfoList = skillInfoList;
    }

    private SkillInfoList(Parcel input) {
        skillInfoList = input.createTypedArrayList(SkillInfo.CREATOR);
    }

    public List<SkillInfo> getSkillInfoList() {
        return skillInfoList;
    }

    @Override
    public String toString() {
        return "SkillInfoList{" +
                "skillInfoList=" + skillInfoList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        output.writeTypedList(skillInfoList);
    }

    public static final Creator<SkillInfoList> CREATOR = new SkillInfoListCreator();

    static final class SkillInfoListCreator implements Creator<SkillInfoList> {
        @Override
        public SkillInfoList createFromParcel(Parcel in) {
            return new SkillInfoList(in);
        }

        @Override
        public SkillInfoList[] newArray(int size) {
            return new SkillInfoList[size];
        }
    }
}

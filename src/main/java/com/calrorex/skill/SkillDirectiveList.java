/*
 * Wraps a list of SkillDirective so the whole list can travel as one Parcelable; SkillManager
 * unwraps the master's directive-resolve reply into it. writeToParcel writes the list as a typed
 * list, and the Parcel constructor rebuilds it with SkillDirective.CREATOR, so both sides must
 * agree on the element type.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SkillDirectiveList implements Parcelable {

    private List<SkillDirective> skillDirectiveList;

    /**
     * Keeps the caller's list reference as is; no copy is made.
     */
    public SkillDirectiveList(List<SkillDirective> skillDirectiveList) {
        this.skillDirectiveList = skillDirectiveList;
    }

    private SkillDirectiveList(Parcel input) {
        skillDirectiveList = input.createTypedArrayList(SkillDirective.CREATOR);
    }

    public List<SkillDirective> getSkillDirectiveList() {
        return skillDirectiveList;
    }

    @Override
    public String toString() {
        return "SkillDirectiveList{" +
                "SkillDirectiveList=" + skillDirectiveList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        output.writeTypedList(skillDirectiveList);
    }

    public static final Creator<SkillDirectiveList> CREATOR = new SkillDirectiveListCreator();

    static final class SkillDirectiveListCreator implements Creator<SkillDirectiveList> {
        @Override
        public SkillDirectiveList createFromParcel(Parcel in) {
            return new SkillDirectiveList(in);
        }

        @Override
        public SkillDirectiveList[] newArray(int size) {
            return new SkillDirectiveList[size];
        }
    }
}

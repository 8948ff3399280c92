/*
 * Lets Android rebuild SkillInfo objects from a Parcel through their Parcel constructor, and
 * allocates typed arrays for parcelled arrays.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

final class SkillInfoCreator implements Parcelable.Creator<SkillInfo> {
	@Override
	public SkillInfo createFromParcel(Parcel source) {
		return new SkillInfo(source);
	}
	
	@Override
	public SkillInfo[] newArray(int size) {
		return new SkillInfo[size];
	}
}

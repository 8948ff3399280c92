/*
 * Lets Android rebuild SkillForbiddenReason objects from a Parcel through their Parcel
 * constructor, and allocates typed arrays when reading parcelled arrays.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

final class SkillForbiddenReasonCreator implements Parcelable.Creator<SkillForbiddenReason> {
	@Override
	public SkillForbiddenReason createFromParcel(Parcel source) {
		return new SkillForbiddenReason(source);
	}
	
	@Override
	public SkillForbiddenReason[] newArray(int size) {
		return new SkillForbiddenReason[size];
	}
}

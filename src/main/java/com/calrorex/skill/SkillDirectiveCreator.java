/*
 * Lets Android rebuild SkillDirective objects from a Parcel through their Parcel constructor, and
 * allocates typed arrays when reading parcelled arrays.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

final class SkillDirectiveCreator implements Parcelable.Creator<SkillDirective> {
	@Override
	public SkillDirective createFromParcel(Parcel source) {
		return new SkillDirective(source);
	}
	
	@Override
	public SkillDirective[] newArray(int size) {
		return new SkillDirective[size];
	}
}

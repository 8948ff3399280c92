/*
 * Extends ComponentInfo with a background flag and a list of the skill's directives. The Builder
 * fills both and marks the result mutable. makeImmutable later wraps the directive list read-only
 * and clears that mark, so it acts only once. Only background is written to a parcel, after the
 * ComponentInfo data. The directive list and the mutable flag are transient and not parcelled, so
 * a SkillInfo read back from a parcel has a null directive list and is not mutable.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.component.ComponentInfo;

import java.util.Collections;
import java.util.List;

public class SkillInfo extends ComponentInfo implements Parcelable {

    private transient boolean mutable;
    private transient List<SkillDirective> directiveList;
    private boolean background;

    protected SkillInfo(Parcel input) {
        super(input);
        background = input.readByte() != 0;
    }

    public List<SkillDirective> getDirectiveList() {
        return directiveList;
    }

    public boolean isBackground() {
        return background;
    }

    @Override
    public String toString() {
        return "SkillInfo{" +
                "name='" + getName() + '\'' +
                ", packageName='" + getPackageName() + '\'' +
                ", className='" + getClassName() + '\'' +
                ", background='" + background + '\'' +
                ", isSystemPackage=" + isSystemPackage() +
                ", label=" + getLabel() +
                ", description=" + getDescription() +
                ", iconRes=" + getIconResource() +
                ", directiveList=" + directiveList +
                '}';
    }

    /**
     * Only a builder-made instance starts mutable. A second or later call, and any call on an
     * unparcelled copy, does nothing.
     */
    public void makeImmutable() {
        if (mutable) {
            if (directiveList != null) {
                directiveList = Collections.unmodifiableList(directiveList);
            }
            mutable = false;
        }
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        super.writeToParcel(output, flags);
        output.writeByte((byte) (background ? 1 : 0));
    }

    public static final Parcelable.Creator<SkillInfo> CREATOR = new SkillInfoCreator();

    private SkillInfo(ComponentInfo.Builder<?> builder) {
        super(builder);
    }

    private SkillInfo(String name, String packageName, String className) {
        super(name, packageName, className);
    }

    public static class Builder extends ComponentInfo.Builder<Builder> {

        private List<SkillDirective> directiveList;
        private boolean background;

        public Builder(String name, String packageName, String className, boolean background) {
            super(name, packageName, className);
            this.background = background;
        }

        public Builder setDirectiveList(List<SkillDirective> directiveList) {
            this.directiveList = directiveList;
            return this;
        }

        @Override
        public SkillInfo build() {
            // The ComponentInfo part is built from this builder, then the skill-specific fields
            // are copied over. The list is stored by reference until makeImmutable wraps it.
            SkillInfo targetBuilder = new SkillInfo(this);
            targetBuilder.directiveList = directiveList;
            targetBuilder.mutable = true;
            targetBuilder.background = background;

            return targetBuilder;
        }
    }
}

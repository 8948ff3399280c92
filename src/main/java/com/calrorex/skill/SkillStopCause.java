/*
 * Describes why a skill stopped: an int cause code kept by SkillStateCause, plus an optional
 * Condition set through the Builder. It is Parcelable and is read back by StopCauseCreator through
 * the Parcel constructor.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.policy.Condition;

public class SkillStopCause extends SkillStateCause implements Parcelable {

    public static final int BY_STOPPING_SELF = 3;
    public static final int BY_INTERNAL_ERROR = 4;

    /**
     * Built with the BY_STOPPING_SELF code and no condition.
     */
    public static final SkillStopCause DEFAULT = new SkillStopCause.Builder(BY_STOPPING_SELF).build();

    public static final Creator<SkillStopCause> CREATOR = new StopCauseCreator();

    private SkillStopCause(int cause) {
        super(cause);
    }

    /**
     * Reading the fields from the Parcel is left entirely to SkillStateCause(Parcel).
     * StopCauseCreator calls this constructor.
     */
    protected SkillStopCause(Parcel in) {
        super(in);
    }

    @Override
    public String toString() {
        // Prints the cause code and whatever getSystemDecisionCondition returns.
        return "SkillStopCause{" +
                "cause=" + getCause() +
                ",condition=" + getSystemDecisionCondition() +
                "}";
    }

    public static class Builder {

        private final int cause;
        private Condition condition;

        public Builder(int cause) {
            // Codes from 1 through 4 inclusive are accepted, so 1, 2, 3 and 4 all pass. A code of
            // 0 or 5 throws IllegalArgumentException.
            if (cause < 1 || cause > BY_INTERNAL_ERROR) {
                throw new IllegalArgumentException("Argument cause < " +
                        BY_STOPPING_SELF + " or > " + BY_INTERNAL_ERROR);
            }

            this.cause = cause;
        }

        public SkillStopCause build() {
            // Each call to build returns a new instance with the condition as currently set, so
            // one Builder can produce several causes.
            SkillStopCause skillStopCause = new SkillStopCause(cause);
            skillStopCause.condition = condition;
            return skillStopCause;
        }

        public Builder setCondition(Condition condition) {
            this.condition = condition;
            return this;
        }
    }

}

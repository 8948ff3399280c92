/*
 * A SkillStateCause for pausing that adds a third cause value, BY_PAUSING_SELF, to the two
 * inherited ones. Its Builder accepts only causes from 1 to 3 and can attach a Condition. DEFAULT
 * is a shared instance for a self-pause with no condition.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.policy.Condition;

public class SkillPauseCause extends SkillStateCause {

    public static final int BY_PAUSING_SELF = 3;

    public static final SkillPauseCause DEFAULT = new Builder(BY_PAUSING_SELF).build();

    private SkillPauseCause(int cause) {
        super(cause);
    }

    protected SkillPauseCause(Parcel input) {
        super(input);
    }

    @Override
    public String toString() {
        return "SkillPauseCause{" +
                "cause=" + getCause() +
                ",condition=" + getSystemDecisionCondition() +
                '}';
    }

    public static class Builder {
        private final int cause;
        private Condition condition;

        public Builder(int cause) {
            // BY_SYSTEM_DECISION is 1 and BY_PAUSING_SELF is 3, so new Builder(2) is accepted
            // while 0 or 4 throws IllegalArgumentException.
            if (cause < SkillPauseCause.BY_SYSTEM_DECISION
                    || cause > SkillPauseCause.BY_PAUSING_SELF) {
                throw new IllegalArgumentException(
                        "Argument cause < " + SkillPauseCause.BY_SYSTEM_DECISION + " or > " + SkillPauseCause.BY_PAUSING_SELF);
            }
            this.cause = cause;
        }

        public Builder setCondition(Condition condition) {
            this.condition = condition;

            return this;
        }

        public SkillPauseCause build() {
            SkillPauseCause policy = new SkillPauseCause(cause);
            policy.condition = this.condition;

            return policy;
        }
    }

    public static final Parcelable.Creator<SkillPauseCause> CREATOR = new PauseCauseCreator();
}

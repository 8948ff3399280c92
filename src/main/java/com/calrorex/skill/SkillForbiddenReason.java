/*
 * A SkillStateCause built through its Builder, which fixes the cause at BY_SYSTEM_DECISION and
 * attaches an optional Condition. Copies read from a parcel take both cause and condition from the
 * stream through the base class.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.policy.Condition;

public class SkillForbiddenReason extends SkillStateCause {

    private SkillForbiddenReason(int cause) {
        super(cause);
    }

    protected SkillForbiddenReason(Parcel input) {
        super(input);
    }

    @Override
    public String toString() {
        return "ForbiddenReason{" +
                "cause=" + getCause() +
                ",condition=" + getSystemDecisionCondition() +
                '}';
    }

    public static class Builder {

        private final int cause = BY_SYSTEM_DECISION;
        private Condition condition;

        public Builder() {
        }

        public Builder setCondition(Condition condition) {
            this.condition = condition;

            return this;
        }

        public SkillForbiddenReason build() {
            SkillForbiddenReason policy = new SkillForbiddenReason(cause);
            // Sets the inherited protected field directly, since the base class has no setter. A
            // null condition leaves both systemDecisionBasedOn methods returning false.
            policy.condition = this.condition;

            return policy;
        }
    }

    public static final Parcelable.Creator<SkillForbiddenReason> CREATOR = new SkillForbiddenReasonCreator();
}

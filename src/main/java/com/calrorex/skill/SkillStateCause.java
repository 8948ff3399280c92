/*
 * Base for the parcelable reasons behind a skill's state change: an int cause code and an optional
 * Condition telling what a system decision was based on. The systemDecisionBasedOn methods walk
 * that condition tree. A simple condition is tested directly, an or condition matches when any
 * sub-condition does, and any other type never matches. Parcelling writes the cause, a presence
 * byte and then the condition through ConditionParcel, and the Parcel constructor reads the same
 * sequence.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.policy.Condition;
import com.calrorex.policy.ConditionParcel;
import com.calrorex.policy.OrCondition;
import com.calrorex.policy.Parameter;
import com.calrorex.policy.SimpleCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SkillStateCause implements Parcelable {

    public static final int BY_SYSTEM_DECISION = 1;
    public static final int BY_SKILL_MANAGEMENT = 2;

    protected final int cause;
    /**
     * Set by subclass builders after construction, and null when there is none. A null condition
     * makes both systemDecisionBasedOn methods return false.
     */
    protected Condition condition;

    protected SkillStateCause(int cause) {
        this.cause = cause;
    }

    protected SkillStateCause(Parcel input) {
        this.cause = input.readInt();

        // Only a byte of exactly 1 means a condition follows, matching the 0 or 1 that
        // writeToParcel emits.
        boolean hasCondition = input.readByte() == 1;
        if (hasCondition) {
            this.condition = new ConditionParcel(input).getCondition();
        }
    }

    /**
     * Recursive. For or(simple "a.pkg", simple "b.pkg") and packageName "b.pkg", the first branch
     * fails, the second name matches, and the result is true.
     */
    private boolean conditionBy(Condition condition, String packageName) {
        if (condition != null) {
            if (condition.getType().equals("simple")) {
                String name = ((SimpleCondition) condition).getName();

                if (packageName.equals(name)) {
                    return true;
                }

            } else if (condition.getType().equals("or")) {
                List<Condition> conditions = ((OrCondition) condition).getSubConditions();

                for (Condition orCondition : conditions) {
                    if (conditionBy(orCondition, packageName)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean conditionBy(Condition condition, List<Parameter> parameterGroup) {
        if (condition != null) {
            if (condition.getType().equals("simple")) {
                SimpleCondition simpleCondition = (SimpleCondition) condition;

                // A simple condition matches when its parameter group contains every given
                // parameter, judged by Parameter equality. A condition with no parameter group
                // never matches.
                if (simpleCondition.getParameterGroup() != null && simpleCondition.getParameterGroup().containsAll(parameterGroup)) {
                    return true;
                }

            } else if (condition.getType().equals("or")) {
                List<Condition> conditions = ((OrCondition) condition).getSubConditions();

                for (Condition orCondition : conditions) {
                    if (conditionBy(orCondition, parameterGroup)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean causedBy(int value) {
        return this.cause == value;
    }

    public boolean systemDecisionBasedOn(String packageName) {
        if (condition != null) {
            return conditionBy(condition, packageName);
        }

        return false;
    }

    /**
     * Builds two parameters named "package" and "skill" from the arguments and orders them with
     * ParameterNameComparator before walking the tree.
     */
    public boolean systemDecisionBasedOn(String packageName, String skillName) {
        if (condition != null) {
            List<Parameter> parameterGroup = new ArrayList<>();
            parameterGroup.add(new Parameter.Builder("package").setValue(packageName).build());
            parameterGroup.add(new Parameter.Builder("skill").setValue(skillName).build());

            Collections.sort(parameterGroup, new ParameterNameComparator(this));

            return conditionBy(condition, parameterGroup);
        }

        return false;
    }

    public int getCause() {
        return cause;
    }

    public Condition getSystemDecisionCondition() {
        return condition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SkillStateCause{" +
                ",cause=" + cause +
                ",condition=" + condition +
                '}';
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        output.writeInt(cause);

        if (condition == null) {
            output.writeByte((byte) 0);

        } else {
            output.writeByte((byte) 1);
            new ConditionParcel(condition).writeToParcel(output, 0);
        }
    }
}

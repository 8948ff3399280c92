/*
 * Negates one wrapped condition and reports its type as "not". The constructor rejects null, so
 * every instance holds a sub-condition. Two instances are equal only when both are exactly
 * NotCondition and their sub-conditions are equal. The hash code is taken straight from the
 * sub-condition.
 */
package com.calrorex.policy;

public class NotCondition implements Condition {

    private final Condition subCondition;

    public NotCondition(Condition subCondition) {
        if (subCondition == null) {
            throw new IllegalArgumentException("Argument subCondition is null.");
        }

        this.subCondition = subCondition;
    }

    public Condition getSubCondition() {
        return subCondition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // NotCondition.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NotCondition that = (NotCondition) o;
        if (subCondition != null ? !subCondition.equals(that.subCondition) :
                that.subCondition != null) {
            return false;
        }

        return true;
    }

    @Override
    public String getType() {
        return "not";
    }

    @Override
    public int hashCode() {
        return subCondition != null ? subCondition.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "NotCondition{" +
                "subCondition=" + subCondition +
                '}';
    }
}

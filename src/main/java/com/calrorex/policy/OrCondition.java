/*
 * Combines a non-empty list of sub-conditions under the type "or". A null or empty list fails in
 * the constructor. Equality and hashing follow List semantics, so order matters: or[a, b] does not
 * equal or[b, a].
 */
package com.calrorex.policy;

import java.util.Collections;
import java.util.List;

public class OrCondition implements Condition {

    private final List<Condition> subConditions;

    public OrCondition(List<? extends Condition> subConditionList) {
        if (subConditionList == null || subConditionList.isEmpty()) {
            throw new IllegalArgumentException("Argument subConditionList is an empty list.");
        }

        // unmodifiableList wraps the caller's list without copying it, so later changes the caller
        // makes to that list still show through getSubConditions.
        this.subConditions = Collections.unmodifiableList(subConditionList);
    }

    public List<Condition> getSubConditions() {
        return subConditions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OrCondition that = (OrCondition) o;
        if (subConditions != null ? !subConditions.equals(that.subConditions) :
                that.subConditions != null) {
            return false;
        }

        return true;
    }

    @Override
    public String getType() {
        return "or";
    }

    @Override
    public int hashCode() {
        return subConditions != null ? subConditions.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "OrCondition{" +
                "subConditionList=" + subConditions +
                '}';
    }
}

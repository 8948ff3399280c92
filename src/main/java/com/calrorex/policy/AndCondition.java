/*
 * Represents a conjunction of one or more sub-conditions, tagged with the AND type so that
 * ConditionParcel can flatten and rebuild it. Equality and hashing follow the sub-condition list
 * in order.
 */
package com.calrorex.policy;

import java.util.Collections;
import java.util.List;

public class AndCondition implements Condition {

    private final List<Condition> subConditionList;

    /**
     * Rejects null or empty lists, so every instance has at least one sub-condition. This matches
     * ConditionParcel's check that an AND node has a positive child count.
     */
    public AndCondition(List<? extends Condition> subConditionList) {
        if (subConditionList == null || subConditionList.isEmpty()) {
            throw new IllegalArgumentException("Argument subConditionList is an empty list.");
        }

        // Callers of getSubConditionList cannot add or remove entries through the returned list.
        this.subConditionList = Collections.unmodifiableList(subConditionList);
    }

    @Override
    public String getType() {
        return ConditionType.AND;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AndCondition that = (AndCondition) o;

        return subConditionList != null
                ? subConditionList.equals(that.subConditionList)
                : that.subConditionList == null;

    }

    @Override
    public int hashCode() {
        return subConditionList != null ? subConditionList.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AndCondition{" +
                "subConditionList=" + subConditionList +
                '}';
    }

    public List<Condition> getSubConditionList() {
        return subConditionList;
    }
}

/*
 * Pairs a required condition tree with a read-only list of Fulfillment entries. Across a Parcel,
 * the condition is written through ConditionParcel, followed by the fulfillments as a typed list.
 * The Parcel constructor reads them back in that same order.
 */
package com.calrorex.policy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class Decision implements Parcelable {

    private Condition condition;
    private List<Fulfillment> fulfillmentList;

    /**
     * A null fulfillment list becomes an empty one, so instances built here always return a
     * non-null list from getFulfillmentList.
     */
    public Decision(Condition condition, List<Fulfillment> fulfillmentList) {
        if (condition == null) {
            throw new IllegalArgumentException("Argument condition is null.");
        }

        this.condition = condition;

        if (fulfillmentList == null) {
            fulfillmentList = Collections.emptyList();
        }
        this.fulfillmentList = Collections.unmodifiableList(fulfillmentList);
    }

    protected Decision(Parcel in) {
        // ConditionParcel reads exactly the condition's node list, so the fulfillment list is read
        // next. A malformed node list throws IllegalArgumentException.
        condition = new ConditionParcel(in).getCondition();
        fulfillmentList = in.createTypedArrayList(Fulfillment.CREATOR);
    }

    public static final Creator<Decision> CREATOR = new DecisionCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Decision decision = (Decision) o;

        if (condition != null
                ? !condition.equals(decision.condition)
                : decision.condition != null) {
            return false;
        }
        return fulfillmentList != null
                ? fulfillmentList.equals(decision.fulfillmentList)
                : decision.fulfillmentList == null;
    }

    @Override
    public int hashCode() {
        int result = condition != null ? condition.hashCode() : 0;
        // Combines both hashes with multiplier 31, so equal conditions and lists give equal
        // hashes, as equals requires.
        result = 31 * result + (fulfillmentList != null ? fulfillmentList.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Decision{" +
                "condition=" + condition +
                ", fulfillmentList=" + fulfillmentList +
                '}';
    }

    public Condition getCondition() {
        return condition;
    }

    public List<Fulfillment> getFulfillmentList() {
        return fulfillmentList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        new ConditionParcel(condition).writeToParcel(dest, flags);
        dest.writeTypedList(fulfillmentList);
    }
}

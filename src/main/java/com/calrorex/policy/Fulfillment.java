/*
 * Named action with an optional trigger condition and a list of ParameterGroup entries, created
 * through Builder and carried across a Parcel. writeToParcel writes the name, the groups, a
 * presence byte, then the condition nodes through ConditionParcel. The Parcel constructor must
 * read in that exact order. There are no setters: toBuilder and Builder produce a changed
 * Fulfillment as a new instance.
 */
package com.calrorex.policy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Fulfillment implements Parcelable {

    private String name;
    private Condition triggerCondition;
    private List<ParameterGroup> parameterGroupList;

    /**
     * Private, so instances come only from Builder.build and the Parcel constructor.
     */
    private Fulfillment(String name) {
        this.name = name;
    }

    protected Fulfillment(Parcel in) {
        name = in.readString();

        // A missing list becomes empty and is wrapped read-only, as Builder.build does.
        parameterGroupList = in.createTypedArrayList(ParameterGroup.CREATOR);
        if (parameterGroupList == null) {
            parameterGroupList = Collections.emptyList();
        }
        parameterGroupList = Collections.unmodifiableList(parameterGroupList);

        // The byte is 1 only when writeToParcel found a trigger condition. Otherwise no condition
        // nodes follow and the field stays null.
        boolean hasCondition = in.readByte() == 1;
        if (hasCondition) {
            triggerCondition = new ConditionParcel(in).getCondition();
        }
    }

    public static final Creator<Fulfillment> CREATOR = new FulfillmentCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public Condition getTriggerCondition() {
        return triggerCondition;
    }

    public List<ParameterGroup> getParameterGroupList() {
        return parameterGroupList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Fulfillment that = (Fulfillment) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (triggerCondition != null
                ? !triggerCondition.equals(that.triggerCondition)
                : that.triggerCondition != null) {
            return false;
        }
        return parameterGroupList != null
                ? parameterGroupList.equals(that.parameterGroupList)
                : that.parameterGroupList == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (triggerCondition != null ? triggerCondition.hashCode() : 0);
        result = 31 * result + (parameterGroupList != null ? parameterGroupList.hashCode() : 0);
        return result;
    }

    /**
     * The new builder starts from this instance's name, condition and parameter group list.
     * Calling build on it without changes yields an equal Fulfillment.
     */
    public Builder toBuilder() {
        Builder builder = new Builder(name);
        builder.triggerCondition = triggerCondition;
        builder.parameterGroupList = parameterGroupList;
        return builder;
    }

    @Override
    public String toString() {
        return "Fulfillment{" +
                "name='" + name + '\'' +
                ", triggerCondition=" + triggerCondition +
                ", parameterGroupList=" + parameterGroupList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(parameterGroupList);
        // The presence byte is needed because ConditionParcel rejects a null condition and its
        // reader requires at least one node.
        if (triggerCondition == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            new ConditionParcel(triggerCondition).writeToParcel(dest, 0);
        }
    }

    /**
     * Collects the fields for a Fulfillment. The name is fixed at construction, and the parameter
     * group list starts empty.
     */
    public static class Builder {

        private String name;
        private Condition triggerCondition;
        private List<ParameterGroup> parameterGroupList;

        /**
         * TextUtils.isEmpty rejects both null and empty names.
         */
        public Builder(String name) {
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("Argument name is an empty string.");
            }
            this.name = name;
            this.parameterGroupList = new LinkedList<>();
        }

        /**
         * Null is allowed and means the Fulfillment has no trigger condition, which the parcel
         * form encodes as a zero presence byte.
         */
        public Builder setTriggerCondition(Condition triggerCondition) {
            this.triggerCondition = triggerCondition;
            return this;
        }

        public Builder setParameterGroupList(List<ParameterGroup> parameterGroupList) {
            if (parameterGroupList == null) {
                throw new IllegalArgumentException("Argument parameterGroupList is null.");
            }
            this.parameterGroupList = parameterGroupList;
            return this;
        }

        public Fulfillment build() {
            Fulfillment fulfillment = new Fulfillment(name == null ? "" : name);
            fulfillment.triggerCondition = triggerCondition;
            // The list is read-only when accessed through getParameterGroupList.
            fulfillment.parameterGroupList = Collections.unmodifiableList(parameterGroupList);
            return fulfillment;
        }
    }
}

/*
 * Leaf condition holding a name and a ParameterGroup, tagged SIMPLE; ConditionParcel stores it
 * inside a Node. It is written to a Parcel as the name followed by the group through
 * writeParcelable, and read back in the same order. Instances come from Builder or the Parcel
 * constructor, and toBuilder starts a Builder from an existing one.
 */
package com.calrorex.policy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SimpleCondition implements Parcelable, Condition {

    private String name;
    private ParameterGroup parameterGroup;

    private SimpleCondition(String name) {
        this.name = name;
    }

    private SimpleCondition(Parcel in) {
        name = in.readString();
        // readParcelable needs a class loader that can resolve ParameterGroup, so the one that
        // loaded ParameterGroup is passed.
        parameterGroup = in.readParcelable(ParameterGroup.class.getClassLoader());
    }

    public static final Creator<SimpleCondition> CREATOR = new SimpleConditionCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public ParameterGroup getParameterGroup() {
        return parameterGroup;
    }

    @Override
    public String getType() {
        return ConditionType.SIMPLE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SimpleCondition that = (SimpleCondition) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        // Groups compare by their parameter lists. Two conditions with the same name and equal
        // parameters in the same order are therefore equal.
        return parameterGroup != null
                ? parameterGroup.equals(that.parameterGroup)
                : that.parameterGroup == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (parameterGroup != null ? parameterGroup.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SimpleCondition{" +
                "name='" + name + '\'' +
                ", parameterGroup=" + parameterGroup +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // writeParcelable records the concrete class before the group's own data, and
        // readParcelable uses that class to find the Creator.
        dest.writeParcelable(parameterGroup, flags);
    }

    public Builder toBuilder() {
        Builder builder = new Builder(name);
        builder.parameterGroup = parameterGroup;
        return builder;
    }

    public static class Builder {

        private final String name;
        private ParameterGroup parameterGroup;

        /**
         * Rejects null and empty names, so built conditions always carry a non-empty name.
         */
        public Builder(String name) {
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("Argument name is an empty string.");
            }
            this.name = name;
        }

        public Builder setParameterGroup(ParameterGroup parameterGroup) {
            this.parameterGroup = parameterGroup;
            return this;
        }

        public SimpleCondition build() {
            SimpleCondition simpleCondition = new SimpleCondition(name);
            // A missing group is replaced by the shared empty ParameterGroup.DEFAULT, so
            // getParameterGroup on a built condition is never null.
            simpleCondition.parameterGroup = parameterGroup == null
                    ? ParameterGroup.DEFAULT
                    : parameterGroup;
            return simpleCondition;
        }
    }

    static final class SimpleConditionCreator implements Creator<SimpleCondition> {
        @Override
        public SimpleCondition createFromParcel(Parcel in) {
            return new SimpleCondition(in);
        }

        @Override
        public SimpleCondition[] newArray(int size) {
            return new SimpleCondition[size];
        }
    }
}

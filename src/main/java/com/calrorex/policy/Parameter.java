/*
 * Holds a name, a value and an optional flag, built through Builder and written to a Parcel as two
 * strings plus one byte. Equality and hashing cover all three fields, which ParameterGroup relies
 * on for contains and list equality. toBuilder starts a new Builder from an existing instance to
 * derive a changed one.
 */
package com.calrorex.policy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Parameter implements Parcelable {

    private String name;
    private String value;
    private boolean optional;

    private Parameter(String name) {
        this.name = name;
    }

    /**
     * The order must match writeToParcel; any nonzero byte reads as true.
     */
    protected Parameter(Parcel in) {
        name = in.readString();
        value = in.readString();
        optional = in.readByte() != 0;
    }

    public static final Creator<Parameter> CREATOR = new ParameterCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isOptional() {
        return optional;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Parameter parameter = (Parameter) o;

        if (optional != parameter.optional) return false;
        if (name != null ? !name.equals(parameter.name) : parameter.name != null) return false;
        return value != null ? value.equals(parameter.value) : parameter.value == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        // optional adds 1 or 0. E.g. a name hash of 3 and a value hash of 4 with optional true
        // give 31*(31*3+4)+1 = 31*97+1 = 3008.
        result = 31 * result + (optional ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Parameter{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", optional=" + optional +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeByte((byte) (optional ? 1 : 0));
    }

    public Builder toBuilder() {
        Builder builder = new Builder(name);
        builder.value = value;
        builder.optional = optional;
        return builder;
    }

    public static class Builder {

        private final String name;
        private String value;
        private boolean optional;

        /**
         * Null and empty names are rejected, so parameters from Builder always have a non-empty
         * name, which ParameterGroup uses as its map key.
         */
        public Builder(String name) {
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("Argument name is an empty string.");
            }
            this.name = name;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setOptional(boolean optional) {
            this.optional = optional;
            return this;
        }

        public Parameter build() {
            Parameter parameter = new Parameter(name);
            // A null value is stored as the empty string, so getValue on a built Parameter never
            // returns null.
            parameter.value = value == null ? "" : value;
            parameter.optional = optional;
            return parameter;
        }
    }
}

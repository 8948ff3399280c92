/*
 * Ordered, read-only list of Parameter objects, looked up by position or by name through a map
 * built lazily on first use. Builder keys parameters by name in insertion order, so built groups
 * hold at most one parameter per name. Groups read from a Parcel keep whatever list was written.
 * Equality, hashing, toString and parceling use only the list, never the map.
 */
package com.calrorex.policy;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParameterGroup implements Parcelable, Iterable<Parameter> {

    private List<Parameter> parameters;
    /**
     * Cache of the parameters keyed by name. It is volatile so a thread that sees it non-null also
     * sees the fully filled map.
     */
    private volatile Map<String, Parameter> parameterMap;

    private ParameterGroup(List<Parameter> parameters) {
        this.parameters = Collections.unmodifiableList(parameters);
    }

    private ParameterGroup(Parcel in) {
        parameters = in.createTypedArrayList(Parameter.CREATOR);
        if (parameters == null) {
            parameters = Collections.emptyList();
        }
        parameters = Collections.unmodifiableList(parameters);
    }

    /**
     * The unsynchronized check skips the lock once the map exists, and the second check under the
     * lock stops two threads from both building it. The map is published only after it is filled.
     * If two parameters share a name, the later one in list order wins.
     */
    private Map<String, Parameter> parameterMap() {
        if (parameterMap == null) {
            synchronized (this) {
                if (parameterMap == null) {
                    Map<String, Parameter> map = new HashMap<>();
                    for (Parameter parameter : parameters) {
                        map.put(parameter.getName(), parameter);
                    }
                    parameterMap = map;
                }
            }
        }

        return parameterMap;
    }

    /**
     * Empty group that SimpleCondition.Builder substitutes when no group is set.
     */
    public static final ParameterGroup DEFAULT = new Builder().build();

    public static final Creator<ParameterGroup> CREATOR = new ParameterGroupCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean contains(Parameter parameter) {
        return parameters.contains(parameter);
    }

    public boolean containsAll(Collection<? extends Parameter> collection) {
        return parameters.containsAll(collection);
    }

    public boolean isEmpty() {
        return parameters.isEmpty();
    }

    public int size() {
        return parameters.size();
    }

    public Parameter get(int index) {
        return parameters.get(index);
    }

    /**
     * Returns null when no parameter has that name.
     */
    public Parameter get(String name) {
        return parameterMap().get(name);
    }

    @NonNull
    @Override
    public Iterator<Parameter> iterator() {
        return parameters.iterator();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParameterGroup that = (ParameterGroup) o;

        return parameters.equals(that.parameters);
    }

    @Override
    public int hashCode() {
        return parameters.hashCode();
    }

    @Override
    public String toString() {
        return parameters.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(parameters);
    }

    public static class Builder {

        private LinkedHashMap<String, Parameter> parameters;

        public Builder() {
            this.parameters = new LinkedHashMap<>();
        }

        /**
         * Throws IllegalArgumentException for null and IllegalStateException when the name is
         * already present; setParameter is the replacing variant.
         */
        public Builder addParameter(Parameter parameter) {
            if (parameter == null) {
                throw new IllegalArgumentException("Argument parameter is null.");
            }

            Parameter existsParameter = parameters.put(parameter.getName(), parameter);
            if (existsParameter != null) {
                throw new IllegalStateException(
                        "Parameter which name is " + parameter.getName() + " has already been" +
                                " added.");
            }

            return this;
        }

        public Builder setParameter(Parameter parameter) {
            if (parameter == null) {
                throw new IllegalArgumentException("Argument parameter is null.");
            }

            // Replacing an existing name keeps that name's original position, because re-putting a
            // key does not change LinkedHashMap insertion order.
            parameters.put(parameter.getName(), parameter);
            return this;
        }

        public ParameterGroup build() {
            // Copies the values into a new ArrayList, so later builder calls do not change a group
            // already built.
            return new ParameterGroup(new ArrayList<>(parameters.values()));
        }
    }

    static final class ParameterGroupCreator implements Creator<ParameterGroup> {
        @Override
        public ParameterGroup createFromParcel(Parcel in) {
            return new ParameterGroup(in);
        }

        @Override
        public ParameterGroup[] newArray(int size) {
            return new ParameterGroup[size];
        }
    }
}

/*
 * Parcelable wrapper around a read-only list of strings, written with writeStringList and rebuilt
 * with createStringArrayList.
 */
package com.calrorex.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class StringListValue implements Parcelable {

    public static final Creator<StringListValue> CREATOR = new StringListValueCreator();

    private List<String> valueList;

    private StringListValue(Parcel in) {
        // createStringArrayList builds a fresh ArrayList, which is wrapped so callers of get()
        // cannot modify it.
        valueList = Collections.unmodifiableList(in.createStringArrayList());
    }

    /**
     * Copies elements in iteration order, so later changes to the source collection are not seen;
     * a null collection throws NullPointerException at size().
     */
    public StringListValue(Collection<String> collection) {
        List<String> list = new ArrayList<>(collection.size());

        for (String string : collection) {
            list.add(string);
        }

        this.valueList = Collections.unmodifiableList(list);
    }

    /**
     * Chosen over the Collection overload whenever the argument's static type is a List. It wraps
     * without copying, so later changes to the caller's list show through get().
     */
    public StringListValue(List<String> valueList) {
        this.valueList = Collections.unmodifiableList(valueList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(valueList);
    }

    /**
     * This value
     *
     * @return value
     */
    public List<String> get() {
        // Read-only view; mutating calls on it throw UnsupportedOperationException.
        return valueList;
    }


    @Override
    public String toString() {
        // Example: a list of a and b prints StringListValue{valueList=[a, b]}.
        return "StringListValue{"
                + "valueList=" + valueList
                + '}';
    }

    static final class StringListValueCreator implements Creator<StringListValue> {
        @Override
        public StringListValue createFromParcel(Parcel in) {
            return new StringListValue(in);
        }

        @Override
        public StringListValue[] newArray(int size) {
            return new StringListValue[size];
        }
    }
}

/*
 * Parcelable pairing a string key with a list of ParameterGroup values. The Parcel constructor
 * reads in the same order writeToParcel writes, and equality and hashing combine both fields.
 */
package com.calrorex.policy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Configuration implements Parcelable {

    private String key;
    private List<ParameterGroup> valueList;

    public Configuration(String key, List<ParameterGroup> valueList) {
        this.key = key;
        this.valueList = valueList;
    }

    /**
     * Reads the key string first, then rebuilds the list through ParameterGroup.CREATOR, matching
     * the write order.
     */
    protected Configuration(Parcel in) {
        key = in.readString();
        valueList = in.createTypedArrayList(ParameterGroup.CREATOR);
    }

    public static final Creator<Configuration> CREATOR = new ConfigurationCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return key;
    }

    public List<ParameterGroup> getValueList() {
        return valueList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Configuration that = (Configuration) o;

        if (!key.equals(that.key)) return false;
        return valueList.equals(that.valueList);
    }

    @Override
    public int hashCode() {
        int result = key.hashCode();
        // Standard 31-multiplier combination; e.g. a key hash of 2 and a list hash of 5 give
        // 31*2+5 = 67.
        result = 31 * result + valueList.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Config{" +
                "key=" + key +
                ", valueList=" + valueList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeTypedList(valueList);
    }
}

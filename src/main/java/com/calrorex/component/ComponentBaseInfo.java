/*
 * Minimal component identity, a name and a package name, kept immutable and carried across
 * processes as a Parcel of two strings.
 */
package com.calrorex.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 以名字与包名标识一个组件。
 */
public class ComponentBaseInfo implements Parcelable {

    public static final Creator<ComponentBaseInfo> CREATOR = new Creator<ComponentBaseInfo>() {
        @Override
        public ComponentBaseInfo createFromParcel(Parcel in) {
            return new ComponentBaseInfo(in);
        }

        @Override
        public ComponentBaseInfo[] newArray(int size) {
            return new ComponentBaseInfo[size];
        }
    };

    private final String name;
    private final String packageName;

    /**
     * Private, so a Parcel can only be turned into an instance through CREATOR. It reads the name
     * before the package name, the order writeToParcel writes them.
     */
    private ComponentBaseInfo(Parcel in) {
        name = in.readString();
        packageName = in.readString();
    }

    public ComponentBaseInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
    }

    @Override
    public String toString() {
        // Either field may be null here and prints as the word null, because string concatenation
        // turns null into that text.
        return "ComponentBaseInfo{" +
                "name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}

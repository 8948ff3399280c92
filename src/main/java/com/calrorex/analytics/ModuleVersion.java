/*
 * Holds a module name and version string that can be passed through an Android Parcel.
 */
package com.calrorex.analytics;

import android.os.Parcel;
import android.os.Parcelable;

public class ModuleVersion implements Parcelable {

    /**
     * Standard Parcelable entry point used to rebuild ModuleVersion objects from a Parcel.
     */
    public static final Creator<ModuleVersion> CREATOR = new ModuleVersionCreator();

    private String name;
    private String version;

    /**
     * Reads name then version, the same order writeToParcel writes them; changing one side alone
     * would swap the two values.
     */
    ModuleVersion(Parcel in) {
        this.name = in.readString();
        this.version = in.readString();
    }

    public ModuleVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "ModuleVersion{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(version);
    }
}

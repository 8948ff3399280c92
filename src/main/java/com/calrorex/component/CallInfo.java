/*
 * Parcelable that pairs one call path with the component that owns it and a description of that
 * path.
 */
package com.calrorex.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 组件可被调用的一个路径（技能指令、服务调用）。
 */
public class CallInfo implements Parcelable {

    private ComponentInfo parentComponent;
    private String path;
    private StringResource description;

    /**
     * The field order here, component then path then description, must match writeToParcel. Each
     * nested Parcelable is read with its own class's loader, and a null written by writeParcelable
     * comes back as null.
     */
    protected CallInfo(Parcel in) {
        parentComponent = in.readParcelable(ComponentInfo.class.getClassLoader());
        path = in.readString();
        description = in.readParcelable(StringResource.class.getClassLoader());
    }

    public CallInfo(ComponentInfo parentComponent, String path, StringResource description) {
        this.parentComponent = parentComponent;
        this.path = path;
        this.description = description;
    }

    public ComponentInfo getParentComponent() {
        return parentComponent;
    }

    public String getPath() {
        return path;
    }

    public StringResource getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(parentComponent, flags);
        dest.writeString(path);
        dest.writeParcelable(description, flags);
    }
}

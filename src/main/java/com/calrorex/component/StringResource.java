/*
 * Immutable Parcelable string that is either literal text or a package plus a resource id. Each
 * public constructor fills one form and leaves the other at null and 0.
 */
package com.calrorex.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 组件描述用的字符串：一段文字，或某个包里的字符串资源。
 */
public class StringResource implements Parcelable {

    public static final Creator<StringResource> CREATOR = new Creator<StringResource>() {
        @Override
        public StringResource createFromParcel(Parcel in) {
            return new StringResource(in);
        }

        @Override
        public StringResource[] newArray(int size) {
            return new StringResource[size];
        }
    };

    private final String text;
    private final String packageName;
    private final int resId;

    /**
     * Reads text, package name and resource id, the order writeToParcel writes them.
     */
    private StringResource(Parcel in) {
        text = in.readString();
        packageName = in.readString();
        resId = in.readInt();
    }

    public StringResource(String text) {
        this(text, null, 0);
    }

    public StringResource(String packageName, int resId) {
        this(null, packageName, resId);
    }

    private StringResource(String text, String packageName, int resId) {
        this.text = text;
        this.packageName = packageName;
        this.resId = resId;
    }

    public String getText() {
        return text;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getResId() {
        return resId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(packageName);
        dest.writeInt(resId);
    }

    @Override
    public String toString() {
        // Text wins when it is present. Otherwise the resource form prints as package and id
        // joined by a colon: package a.b with id 7 gives a.b:7, and StringResource((String) null)
        // gives null:0.
        return text != null ? text : packageName + ":" + resId;
    }
}

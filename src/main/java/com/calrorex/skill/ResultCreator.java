/*
 * Rebuilds DirectiveResult objects from an Android Parcel and makes DirectiveResult arrays. Both
 * Creator methods delegate to public helpers, and reading is done by the DirectiveResult(Parcel)
 * constructor.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@code DirectiveResult} 的 Creator 类，用于支持 Android 系统的序列化功能
 */
final class ResultCreator implements Parcelable.Creator<DirectiveResult> {

    @Override
    public DirectiveResult createFromParcel(Parcel source) {
        return readResult(source);
    }

    public DirectiveResult readResult(Parcel source) {
        return new DirectiveResult(source);
    }

    @Override
    public DirectiveResult[] newArray(int size) {
        return newResultArray(size);
    }

    public DirectiveResult[] newResultArray(int size) {
        // All slots start as null. A negative size throws NegativeArraySizeException.
        return new DirectiveResult[size];
    }

}

/*
 * Rebuilds Directive objects from an Android Parcel and makes Directive arrays. createFromParcel
 * and newArray only forward to the two public helpers, and the reading itself is left to the
 * Directive(Parcel) constructor.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@code Directive} 的 Creator 类，用于支持 Android 系统的序列化功能
 */
final class DirectiveCreator implements Parcelable.Creator<Directive> {

    @Override
    public Directive createFromParcel(Parcel source) {
        return readDirective(source);
    }

    public Directive readDirective(Parcel source) {
        return new Directive(source);
    }

    @Override
    public Directive[] newArray(int size) {
        // The returned array has every slot set to null. A negative size throws
        // NegativeArraySizeException.
        return newDirectiveArray(size);
    }

    public Directive[] newDirectiveArray(int size) {
        return new Directive[size];
    }

}

/*
 * Request addressed by a map of string values instead of a path. It serializes the base request
 * fields first and the map after them, and getPath always returns null.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * 没有路径、由值（如 "speechCorpus"）隐式寻址的请求，由 master 解析出目标。
 */
public class ParcelImplicitRequest extends AbstractParcelRequest {

    public static final Creator<ParcelImplicitRequest> CREATOR = new ParcelImplicitRequestCreator();

    private final HashMap<String, String> values;

    ParcelImplicitRequest(Parcel in) {
        super(in);
        values = new HashMap<>();
        // Must read in the order writeToParcel writes: base fields through super, then the map.
        in.readMap(values, String.class.getClassLoader());
    }

    public ParcelImplicitRequest(ParcelRequestContext context, ParcelRequestConfig config,
                                 Map<String, String> values, ParcelParam param) {
        super(context, config, param);
        // Copies the caller's map, so later changes to it do not reach the request; a null map
        // yields an empty one.
        this.values = values == null ? new HashMap<String, String>() : new HashMap<>(values);
    }

    /**
     * 隐式请求没有路径。
     */
    @Override
    public String getPath() {
        return null;
    }

    /**
     * Returns the held map itself, so changes made through it show up in later writeToParcel
     * output.
     */
    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeMap(values);
    }

    @Override
    public String toString() {
        return "ImplicitRequest{" +
                "id='" + getId() + '\'' +
                ", values=" + values +
                ", context=" + getContext() +
                ", config=" + getConfig() +
                '}';
    }
}

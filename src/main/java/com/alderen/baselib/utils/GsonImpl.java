/*
 * Holds one shared Gson instance for the whole process, reached through get(), and uses it to turn
 * JSON text into an object of a given class.
 */
package com.alderen.baselib.utils;

import com.google.gson.Gson;

/**
 * Gson 单例封装
 */
public class GsonImpl {
    private static final GsonImpl INSTANCE = new GsonImpl();
    private final Gson mGson = new Gson();

    public static GsonImpl get() {
        return INSTANCE;
    }

    /**
     * json 为空或格式不对时返回 null
     */
    public <T> T toObject(String json, Class<T> claxx) {
        try {
            return mGson.fromJson(json, claxx);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

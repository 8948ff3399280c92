/*
 * Stores strings, ints, booleans and Serializable objects in one private SharedPreferences file
 * named by SP_NAME, and takes the Context from the Application that ConfigureBaseLib holds. Every
 * write goes through an editor, and only the boolean put with isCommit true writes synchronously
 * while all the others use apply. saveObject and readObject build on put(String) and getString:
 * objects are Java-serialized and then Base64-encoded on a single line, and they are decoded the
 * same way.
 */
package com.alderen.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alderen.baselib.ConfigureBaseLib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 工具类，Context 取自 ConfigureBaseLib 初始化的 Application
 */
public class SPUtils {
    private static final String SP_NAME = "baselib_sp";
    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 每次从当前 Application 取（系统会缓存同名的 SharedPreferences）
     */
    private SharedPreferences sp() {
        return ConfigureBaseLib.getInstance().getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        // This overload passes isCommit false, so the value is written asynchronously through
        // apply.
        put(key, value, false);
    }

    /**
     * @param isCommit true 同步写入
     */
    public void put(String key, boolean value, boolean isCommit) {
        SharedPreferences.Editor editor = sp().edit().putBoolean(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * 没有时返回 ""
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    /**
     * 没有时返回 -1
     */
    public int getInt(String key) {
        // Because the default is -1, a stored -1 looks the same as a missing key, so use
        // getInt(key, defValue) when -1 is a real value.
        return getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /**
     * 对象序列化后以 Base64 保存，对象须实现 Serializable
     */
    public void saveObject(String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Closing the ObjectOutputStream flushes its buffered bytes into bos, and without that
            // toByteArray could return incomplete data.
            oos.close();
            // NO_WRAP keeps the Base64 text on one line, and readObject decodes it with the same
            // flag.
            put(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // When serialization fails, for example because the object is not Serializable, the
            // error is only printed and nothing is written, so any earlier value under the key
            // remains.
            e.printStackTrace();
        }
    }

    /**
     * 没有保存过或读取失败时返回 null
     */
    public Object readObject(String key) {
        String str = getString(key);
        // getString returns its empty default for a missing key, and that case is treated as never
        // saved.
        if (str.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Starts another Activity from a caller, copying extras into the Intent either from a Map or from
 * a JSON object string. Both paths feed each value through putExtra, which picks the typed Intent
 * overload. They finish through start, which can also close the caller.
 */
package com.alderen.alpha1.flyingpig.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * 界面跳转：可带参数（Map 的值保持原类型），或带 UbtWebHelper 打包的 JSON 参数。
 * finishCaller 为 true 时跳转后关闭调用的界面。
 */
public class ActivityRoute {

    /**
     * The cast is needed because a bare null would match both the Map and String overloads.
     */
    public static void toAnotherActivity(Activity activity, Class<?> cls, boolean finishCaller) {
        toAnotherActivity(activity, cls, (Map<String, ?>) null, finishCaller);
    }

    public static void toAnotherActivity(Activity activity, Class<?> cls, Map<String, ?> extras, boolean finishCaller) {
        // A null activity means nothing is started and no error is raised.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            for (Map.Entry<String, ?> entry : extras.entrySet()) {
                putExtra(intent, entry.getKey(), entry.getValue());
            }
        }
        start(activity, intent, finishCaller);
    }

    /**
     * data 是一个 JSON 对象（见 UbtWebHelper.wrapTVSWebData），每个键作为一个 extra 传入，数字保持 int/long。
     */
    public static void toAnotherActivity(Activity activity, Class<?> cls, String data, boolean finishCaller) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        // Null or empty data starts the Activity with no extras.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values keep their JSON type, so TVS_WEB_TYPE 2 arrives as an int extra and
                    // can be read with getIntExtra.
                    putExtra(intent, key, json.get(key));
                }
            } catch (JSONException e) {
                // If data is not a JSON object, the whole string is passed under the key "data"
                // instead.
                intent.putExtra("data", data);
            }
        }
        start(activity, intent, finishCaller);
    }

    /**
     * The target is started before the caller is finished.
     */
    private static void start(Activity activity, Intent intent, boolean finishCaller) {
        activity.startActivity(intent);
        if (finishCaller) {
            activity.finish();
        }
    }

    private static void putExtra(Intent intent, String key, Object value) {
        // Null values and JSON nulls are skipped, so the key is simply absent from the Intent.
        if (value == null || value == JSONObject.NULL) {
            return;
        }
        // The order of checks matters. Bundle is tested before Parcelable because a Bundle is
        // Parcelable. Parcelable is tested before Serializable, so a type implementing both goes
        // as Parcelable. String, though Serializable, is caught earlier as a String extra.
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            // Any other value, such as a nested JSON object, is stored as its toString text.
            intent.putExtra(key, value.toString());
        }
    }
}

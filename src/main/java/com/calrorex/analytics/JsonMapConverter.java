/*
 * Converts between string-to-string maps and JSON text with one shared Gson instance; neither
 * direction returns null.
 */
package com.calrorex.analytics;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Collections;
import java.util.Map;

public class JsonMapConverter {

    private static final String TAG = "Analytics";

    private static final Gson gson = new Gson();

    private JsonMapConverter() {

    }

    /**
     * Null and empty maps both give an empty string rather than an empty JSON object.
     */
    public static String toJson(Map<String, String> map) {
        return map == null || map.isEmpty() ? "" : gson.toJson(map);
    }

    /**
     * Gson returns null for null, empty or JSON null input; that case and malformed JSON both
     * yield an immutable empty map.
     */
    public static Map<String, String> fromJsonToMap(String json) {
        try {
            Map<String, String> map = gson.fromJson(json, new MapTypeToken().getType());

            return map == null ? Collections.<String, String>emptyMap() : map;
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Converters to map failed:" + json);

            return Collections.emptyMap();
        }
    }
}

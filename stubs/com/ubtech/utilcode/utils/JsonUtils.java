// Stands in for com.ubtech.utilcode.utils.JsonUtils of the maker's util library (a fork of AndroidUtilCode,
// not served by any registry): map to JSON text through org.json.
package com.ubtech.utilcode.utils;

import org.json.JSONObject;

import java.util.Map;

public final class JsonUtils {

    private JsonUtils() {
    }

    /** One JSON object with the map's entries; null values are left out, as org.json does. */
    public static String map2Json(Map<String, ?> map) {
        if (map == null) {
            return "{}";
        }
        return new JSONObject(map).toString();
    }
}

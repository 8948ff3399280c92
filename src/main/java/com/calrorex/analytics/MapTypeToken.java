/*
 * Captures the full Map<String, String> type so Gson can deserialize with the generic arguments
 * intact.
 */
package com.calrorex.analytics;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class MapTypeToken extends TypeToken<Map<String, String>> {

}

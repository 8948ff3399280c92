/*
 * Packs a title, URL and type into a JSON string that ActivityRoute unpacks into Intent extras
 * under the three key constants here.
 */
package com.alderen.alpha1.flyingpig.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打包打开 TVS 网页所需的参数，交给 ActivityRoute.toAnotherActivity(activity, cls, data, finish)，
 * 目标界面按 TVS_WEB_TITLE / TVS_WEB_URL / TVS_WEB_TYPE 读取。
 */
public class UbtWebHelper {
    public static final String TVS_WEB_TITLE = "TVS_WEB_TITLE";
    public static final String TVS_WEB_URL = "TVS_WEB_URL";
    public static final String TVS_WEB_TYPE = "TVS_WEB_TYPE";

    /**
     * Null title or url become empty strings, so the result always has all three keys. For example
     * ("Help", null, 2) gives a JSON object with TVS_WEB_TITLE "Help", TVS_WEB_URL "" and
     * TVS_WEB_TYPE 2.
     */
    public static String wrapTVSWebData(String title, String url, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put(TVS_WEB_TITLE, title == null ? "" : title);
            json.put(TVS_WEB_URL, url == null ? "" : url);
            json.put(TVS_WEB_TYPE, type);
        } catch (JSONException e) {
            // 键值均为普通字符串和整数，不会出现
        }
        return json.toString();
    }
}

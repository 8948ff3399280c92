/*
 * A single registered JS service. When it returns false, TMSWebView falls back to its page
 * listener.
 */
package com.tencent.ai.tvs.web.tms;

import org.json.JSONObject;

/**
 * 某个JS服务（如"DDApi"）的方法调用，处理了返回true
 */
public interface ITMSWebViewJsListener {
    boolean onJsCallNativeFunc(String funcName, JSONObject json);
}

/*
 * Handles named JS functions, and is given the controller so it can call back into the page.
 */
package com.tencent.ai.tvs.web.tms;

import org.json.JSONObject;

/**
 * 注册到网页容器的JS方法处理者，处理了返回true
 */
public interface JsHandle {
    boolean onJsFunc(String funcName, JSONObject json, WebControllerAgent controller);
}

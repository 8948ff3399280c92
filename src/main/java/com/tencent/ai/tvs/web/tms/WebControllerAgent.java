/*
 * Lets a JsHandle reply to the page by function name and page id, and read the current device.
 */
package com.tencent.ai.tvs.web.tms;

import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * JsHandle回调页面、读取当前设备的入口
 */
public interface WebControllerAgent {
    void sendCallback(String func, int retCode, String param, String h5Id);

    TVSDevice getDevice();
}

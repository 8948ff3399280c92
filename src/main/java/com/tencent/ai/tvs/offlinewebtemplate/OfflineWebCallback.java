/*
 * OfflineWebManager keeps the implementation passed to its init and returns it from
 * getNativeWebCallback.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

/**
 * 由接入方提供的协议通道：按domain/intent发送json参数，结果带着tag回调
 */
public interface OfflineWebCallback {
    void uniAccess(String domain, String intent, String jsonParam, String tag, IOfflineWebUniAccessCallback callback);
}

/*
 * Receives one uniAccess result, with the request id and tag that match it to its call.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

/**
 * 离线网页模板更新协议（uniAccess）的结果
 */
public interface IOfflineWebUniAccessCallback {
    void onGetResult(int reqId, int resultCode, String errorMsg, String tag, int retCode, String jsonBlobInfo);
}

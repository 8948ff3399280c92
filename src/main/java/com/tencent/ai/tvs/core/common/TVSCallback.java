/*
 * Completion callback with no payload: success, or failure with an error code.
 */
package com.tencent.ai.tvs.core.common;

/**
 * 无返回数据的回调
 */
public interface TVSCallback {
    void onSuccess();

    void onError(int errCode);
}

/*
 * Callback that delivers one typed value on success, or an integer error code.
 */
package com.tencent.ai.tvs.core.common;

/**
 * 返回一个数据的回调
 */
public interface TVSCallback1<T> {
    void onSuccess(T data);

    void onError(int errCode);
}

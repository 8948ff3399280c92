/*
 * Callback that delivers three typed values on success, or an integer error code.
 */
package com.tencent.ai.tvs.core.common;

/**
 * 返回三个数据的回调
 */
public interface TVSCallback3<T1, T2, T3> {
    void onSuccess(T1 data1, T2 data2, T3 data3);

    void onError(int errCode);
}

/*
 * Null-tolerant wrapper for a TVSCallback3 that carries three result values; both callbacks
 * forward their arguments unchanged when a delegate exists and do nothing otherwise.
 */
package com.tencent.ai.tvs.core.common;

import androidx.annotation.Nullable;

public class SafeCallback3<T1, T2, T3> implements TVSCallback3<T1, T2, T3> {
    private final TVSCallback3<T1, T2, T3> delegate;

    /**
     * The delegate is fixed at construction and cannot be replaced later.
     */
    public SafeCallback3(@Nullable TVSCallback3<T1, T2, T3> callback) {
        this.delegate = callback;
    }

    @Override
    public void onError(int errCode) {
        if (delegate != null) {
            delegate.onError(errCode);
        }
    }

    @Override
    public void onSuccess(T1 data1, T2 data2, T3 data3) {
        if (delegate != null) {
            delegate.onSuccess(data1, data2, data3);
        }
    }
}

/*
 * Null-tolerant wrapper for a one-value TVSCallback1: onError and onSuccess forward to the wrapped
 * callback and become no-ops when it was constructed with null.
 */
package com.tencent.ai.tvs.core.common;

import androidx.annotation.Nullable;

public class SafeCallback1<T> implements TVSCallback1<T> {
    private final TVSCallback1<T> delegate;

    public SafeCallback1(@Nullable TVSCallback1<T> callback) {
        this.delegate = callback;
    }

    @Override
    public void onError(int errCode) {
        if (delegate != null) {
            delegate.onError(errCode);
        }
    }

    @Override
    public void onSuccess(T data) {
        if (delegate != null) {
            delegate.onSuccess(data);
        }
    }
}

/*
 * Wraps a TVSCallback that may be null so callers can invoke onError and onSuccess without
 * checking; each call is forwarded only when a delegate is present.
 */
package com.tencent.ai.tvs.core.common;

import androidx.annotation.Nullable;

public class SafeCallback implements TVSCallback {
    private final TVSCallback delegate;

    public SafeCallback(@Nullable TVSCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onError(int errCode) {
        if (delegate != null) {
            delegate.onError(errCode);
        }
    }

    @Override
    public void onSuccess() {
        if (delegate != null) {
            delegate.onSuccess();
        }
    }
}

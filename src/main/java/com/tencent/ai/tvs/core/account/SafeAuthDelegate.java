/*
 * Wraps another AuthDelegate so that getters fall back to empty objects, even when the wrapped
 * delegate returns null. The wrapped delegate receives a SafeCallback, never the raw callback.
 * With no wrapped delegate, phone and logout calls do nothing. Async calls fail with -233004
 * before returning, on the caller's thread.
 */
package com.tencent.ai.tvs.core.account;

import androidx.annotation.Nullable;

import com.tencent.ai.tvs.core.common.SafeCallback;
import com.tencent.ai.tvs.core.common.TVSCallback;

/**
 * 空安全的账号代理：被代理者为空时给出空账号/空资料，回调以-233004失败；回调可以为空
 */
public class SafeAuthDelegate implements AuthDelegate {
    private final AuthDelegate delegate;

    public SafeAuthDelegate(@Nullable AuthDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public TVSAccountInfo getAccountInfo() {
        // Covers both a missing delegate and a delegate that returns null.
        TVSAccountInfo info = delegate != null ? delegate.getAccountInfo() : null;
        return info != null ? info : new TVSAccountInfo();
    }

    @Override
    public TVSUserInfo getUserInfo() {
        TVSUserInfo info = delegate != null ? delegate.getUserInfo() : null;
        return info != null ? info : new TVSUserInfo();
    }

    @Override
    public void tvsSetPhoneNumber(String phoneNumber) {
        if (delegate != null) {
            delegate.tvsSetPhoneNumber(phoneNumber);
        }
    }

    @Override
    public void tvsLogout() {
        if (delegate != null) {
            delegate.tvsLogout();
        }
    }

    @Override
    public void tvsWXLogin(TVSCallback callback) {
        if (delegate != null) {
            // The wrapped delegate gets a SafeCallback, not the caller's object.
            delegate.tvsWXLogin(new SafeCallback(callback));
        } else {
            // Fails synchronously, before this method returns.
            new SafeCallback(callback).onError(-233004);
        }
    }

    @Override
    public void tvsQQOpenLogin(TVSCallback callback) {
        if (delegate != null) {
            delegate.tvsQQOpenLogin(new SafeCallback(callback));
        } else {
            new SafeCallback(callback).onError(-233004);
        }
    }

    @Override
    public void tvsWXTokenRefresh(TVSCallback callback) {
        if (delegate != null) {
            delegate.tvsWXTokenRefresh(new SafeCallback(callback));
        } else {
            new SafeCallback(callback).onError(-233004);
        }
    }

    @Override
    public void tvsQQTokenVerify(TVSCallback callback) {
        if (delegate != null) {
            delegate.tvsQQTokenVerify(new SafeCallback(callback));
        } else {
            new SafeCallback(callback).onError(-233004);
        }
    }
}

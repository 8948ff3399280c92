/*
 * Contract through which callers read the current account and profile. It also starts login,
 * logout, phone number updates and token refresh or verify, with async outcomes reported through a
 * TVSCallback.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.core.common.TVSCallback;

/**
 * 账号能力的代理，网页容器与各业务通过它读取账号、发起登录/刷新
 */
public interface AuthDelegate {
    TVSAccountInfo getAccountInfo();

    TVSUserInfo getUserInfo();

    void tvsSetPhoneNumber(String phoneNumber);

    void tvsLogout();

    void tvsWXLogin(TVSCallback callback);

    void tvsQQOpenLogin(TVSCallback callback);

    void tvsWXTokenRefresh(TVSCallback callback);

    void tvsQQTokenVerify(TVSCallback callback);
}

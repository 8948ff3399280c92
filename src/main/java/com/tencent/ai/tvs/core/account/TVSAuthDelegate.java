/*
 * Default AuthDelegate built on the SDK singletons. Account data comes from AccountInfoManager,
 * nickname and avatar from UserInfoManager, and login, logout and token checks go through
 * LoginProxy. Both login methods pass null as the second argument of tvsLogin. Refresh and verify
 * reach LoginProxy only when that platform's token exists.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.env.ELoginPlatform;

/**
 * 默认的账号代理：账号来自AccountInfoManager，资料来自UserInfoManager，登录与刷新交给LoginProxy
 */
public class TVSAuthDelegate implements AuthDelegate {

    @Override
    public TVSAccountInfo getAccountInfo() {
        return AccountInfoManager.getInstance().getAccountInfo();
    }

    @Override
    public TVSUserInfo getUserInfo() {
        // Only the nickname and the avatar URL are filled; idType stays at its default of 0.
        TVSUserInfo userInfo = new TVSUserInfo();
        userInfo.setNickName(UserInfoManager.getInstance().getNickname());
        userInfo.setHeadImgUrl(UserInfoManager.getInstance().getHeadImgUrl());
        return userInfo;
    }

    @Override
    public void tvsSetPhoneNumber(String phoneNumber) {
        UserInfoManager.getInstance().setPhoneNumber(phoneNumber);
    }

    @Override
    public void tvsLogout() {
        LoginProxy.getInstance().logout();
    }

    @Override
    public void tvsWXLogin(TVSCallback callback) {
        LoginProxy.getInstance().tvsLogin(ELoginPlatform.WX, null, callback);
    }

    /**
     * QQ登录需要Activity，代理里没有，按LoginProxy的规则以-233006失败
     */
    @Override
    public void tvsQQOpenLogin(TVSCallback callback) {
        LoginProxy.getInstance().tvsLogin(ELoginPlatform.QQOpen, null, callback);
    }

    @Override
    public void tvsWXTokenRefresh(TVSCallback callback) {
        if (LoginProxy.getInstance().isTokenExist(ELoginPlatform.WX)) {
            // WX refresh and QQ verify both call the same tvsTokenVerify; only the platform
            // checked first differs.
            LoginProxy.getInstance().tvsTokenVerify(callback);
        } else {
            // With no WX token this fails at once with -233004. The callback is used directly
            // here, so it must not be null.
            callback.onError(-233004);
        }
    }

    @Override
    public void tvsQQTokenVerify(TVSCallback callback) {
        if (LoginProxy.getInstance().isTokenExist(ELoginPlatform.QQOpen)) {
            LoginProxy.getInstance().tvsTokenVerify(callback);
        } else {
            // Same rule for QQOpen: no token fails with -233004, and the callback must not be
            // null.
            callback.onError(-233004);
        }
    }
}

/*
 * Immutable holder for one provider account credential: the provider, app ID, account ID, user
 * token and expiry time. All of them are set once in the constructor and read through getters.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth;

/**
 * 云侧盟友账号绑定信息
 */
public class CpCredential {
    /**
     * 第三方平台标识
     */
    private final ThirdPartyCp cp;

    /**
     * CP 应用ID
     */
    private final String appId;

    /**
     * CP 账号ID
     */
    private final String openId;

    /**
     * CP 用户授权token
     */
    private final String openToken;

    /**
     * 过期时间
     */
    private final long expireTime;


    /**
     * No argument is checked, so nulls and any expireTime value are stored as given; nothing here
     * fixes the unit of expireTime.
     */
    public CpCredential(ThirdPartyCp cp, String appId, String openId, String openToken, long expireTime) {
        this.cp = cp;
        this.appId = appId;
        this.openId = openId;
        this.openToken = openToken;
        this.expireTime = expireTime;
    }

    public ThirdPartyCp getCp() {
        return cp;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenToken() {
        return openToken;
    }

    public long getExpireTime() {
        return expireTime;
    }
}

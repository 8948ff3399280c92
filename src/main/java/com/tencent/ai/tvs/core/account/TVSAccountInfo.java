/*
 * Serializable holder for one account: platform, app id, open id, access token and TVS id. The
 * token and TVS id setters are package-private, so only account-package code such as
 * AccountInfoManager can fill them. Outside callers can read all five fields and set three.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.env.ELoginPlatform;

import java.io.Serializable;

/**
 * 账号信息
 */
public class TVSAccountInfo implements Serializable {
    private static final long serialVersionUID = -3105478690499982339L;

    private ELoginPlatform platform;
    private String appId;
    private String openID;
    private String accessToken;
    private String tvsID;

    public ELoginPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(ELoginPlatform platform) {
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getAccessToken() {
        return accessToken;
    }

    void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTvsID() {
        return tvsID;
    }

    void setTvsID(String tvsID) {
        this.tvsID = tvsID;
    }
}

/*
 * Serializable holder for a TVS login's identifiers and access token, read and written through
 * getters and setters that do no checking.
 */
package com.alderen.alpha1.flyingpig.data.model;

import java.io.Serializable;

/**
 * 云小微（TVS）登录信息，登录成功后以 sp_tvs_info 存入 SPUtils（saveObject 需要可序列化）。
 */
public class TVSLoginInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets a stored copy still be deserialized after compatible changes
     * to the class; changing it makes copies saved earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String appId;
    private String loginType;
    private String accessToken;
    private String openId;
    private String tvsId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getTvsId() {
        return tvsId;
    }

    public void setTvsId(String tvsId) {
        this.tvsId = tvsId;
    }
}

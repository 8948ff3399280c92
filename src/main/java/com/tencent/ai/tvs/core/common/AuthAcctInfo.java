/*
 * Serializable data holder for an account's app id, open id and access token, kept in public
 * mutable fields with no checks.
 */
package com.tencent.ai.tvs.core.common;

import java.io.Serializable;

/**
 * 账户相关信息
 */
public class AuthAcctInfo implements Serializable {
    private static final long serialVersionUID = -3105478690499982336L;
    /**
     * appid
     */
    public String appId;
    /**
     * openid
     */
    public String openId;
    /**
     * AccessToken
     */
    public String accessToken;

    @Override
    public String toString() {
        // Null fields appear as the text null.
        return "AuthAcctInfo appid = " + appId +
                ", openId = " + openId +
                ", accessToken = " + accessToken;
    }
}

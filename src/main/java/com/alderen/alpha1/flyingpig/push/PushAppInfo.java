/*
 * Works as a Serializable value object. Gson fills accessID and accessKey by field name from a
 * response body in PushHttpProxy, and the token is set separately through setToken.
 */
package com.alderen.alpha1.flyingpig.push;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 信鸽推送的应用信息（accessID、accessKey，由 push/appInfo 返回）和推送 token（由 push/token 返回）。
 * token 只有一个：setToken 存入，getPushToken 读出；有 token 即视为推送通道已绑定。
 */
public class PushAppInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable while the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * PushHttpProxy.getAppInfo treats a value of 0 as "no app info".
     */
    private long accessID;
    private String accessKey;
    private String token;

    public long getAccessID() {
        return accessID;
    }

    public void setAccessID(long accessID) {
        this.accessID = accessID;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPushToken() {
        return token;
    }

    /**
     * Returns false for both a null token and an empty one.
     */
    public boolean isBindStatus() {
        return !TextUtils.isEmpty(token);
    }
}

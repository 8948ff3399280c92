package com.alderen.robot.dmsdk.model;

import android.util.Base64;

import com.tencent.ai.tvs.ConstantValues;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.env.ELoginPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for the maker's voice-cloud wrapper (com.alderen.robot.dmsdk.model): the signed-in
 * account as the SDK holds it, and the client id the robot gets over BLE to act for this account
 * on one device (product id and DSN).
 */
public class TVSWrapAccountInfo {
    private final TVSAccountInfo account;
    private final String refreshToken;
    private final String productId;
    private final String dsn;

    public TVSWrapAccountInfo(TVSAccountInfo account, String refreshToken, String productId, String dsn) {
        this.account = account;
        this.refreshToken = refreshToken;
        this.productId = productId;
        this.dsn = dsn;
    }

    public String getAppID() {
        return account.getAppId();
    }

    /** The SDK platform name ("WX", "QQOpen"), or "" when not signed in. */
    public String getLoginType() {
        return account.getPlatform() == null ? "" : account.getPlatform().name();
    }

    public String getAccessToken() {
        return account.getAccessToken();
    }

    public String getOpenID() {
        return account.getOpenID();
    }

    public String getTvsID() {
        return account.getTvsID();
    }

    /** The login type the maker's backend takes: "QQ" or "WX". */
    public String ubtLoginType() {
        if (account.getPlatform() == ELoginPlatform.QQOpen) {
            return "QQ";
        }
        return account.getPlatform() == ELoginPlatform.WX ? "WX" : "";
    }

    /** The platform shown to the user. */
    public CharSequence currentPlatformValue() {
        if (account.getPlatform() == ELoginPlatform.QQOpen) {
            return "QQ";
        }
        return account.getPlatform() == ELoginPlatform.WX ? "微信" : "";
    }

    /**
     * Base64 (no wrap) of a JSON of the account (platform, app id, open id, tvs id, tokens) and the
     * device (product id, DSN); ConstantValues.INVALID_CLIENTID without an account or device.
     */
    public String getClientID() {
        if (account.getPlatform() == null || isEmpty(account.getAccessToken()) || isEmpty(productId) || isEmpty(dsn)) {
            return ConstantValues.INVALID_CLIENTID;
        }
        try {
            JSONObject json = new JSONObject()
                    .put("platform", account.getPlatform().name())
                    .put("appId", account.getAppId())
                    .put("openId", account.getOpenID())
                    .put("tvsId", account.getTvsID())
                    .put("accessToken", account.getAccessToken())
                    .put("refreshToken", refreshToken)
                    .put("productId", productId)
                    .put("dsn", dsn);
            return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (JSONException e) {
            return ConstantValues.INVALID_CLIENTID;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

/*
 * Persists the logged-in account in one SharedPreferences file. A stored platform name decides
 * whether the getters read the WX keys or the QQOpen keys. init must run before any write or
 * clear, because those use prefs directly. getPlatformType handles a null prefs, and with no
 * platform the getters return empty strings or 0 without touching prefs. Writing one platform's
 * info switches the stored platform but leaves the other platform's keys in the file, where they
 * are no longer read. clear removes both.
 */
package com.tencent.ai.tvs.core.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.env.ELoginPlatform;

/**
 * 当前登录账号（同一时间只保存一个平台），保存在tokendata中
 */
public class AccountInfoManager {
    private static final String SP_NAME = "tokendata";
    /**
     * Holds ELoginPlatform.name(). Its presence is what marks a logged-in state.
     */
    private static final String KEY_PLATFORM = "dm_core_login_platform";
    private static final String WX_AT = "wx_accesstoken";
    private static final String WX_RT = "wx_refreshtoken";
    private static final String WX_OPENID = "wx_openid";
    private static final String WX_TVSID = "wx_tvsid";
    private static final String WX_EXPIRE = "wx_expiretime";
    private static final String WX_UNIONID = "wx_unionid";
    private static final String QQ_AT = "qqopen_accesstoken";
    private static final String QQ_RT = "qqopen_refreshtoken";
    private static final String QQ_OPENID = "qqopen_openid";
    private static final String QQ_TVSID = "qqopen_tvsid";
    private static final String QQ_EXPIRE = "qqopen_expiretime";

    /**
     * Null until init. getPlatformType checks for that; the write methods and clear do not.
     */
    private SharedPreferences prefs;
    /**
     * The app ids come from init, not from the file, so they are null until init runs.
     */
    private String wxAppId;
    private String qqAppId;

    public static AccountInfoManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context, String wxAppId, String qqAppId) {
        this.prefs = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        this.wxAppId = wxAppId;
        this.qqAppId = qqAppId;
    }

    /** 未登录时为null */
    public ELoginPlatform getPlatformType() {
        // A missing prefs and a missing key both mean logged out.
        String name = prefs == null ? null : prefs.getString(KEY_PLATFORM, null);
        if (name == null) {
            return null;
        }
        try {
            return ELoginPlatform.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Reads the key for the current platform. ThirdParty or no login gives an empty string without
     * reading either key.
     */
    private String get(String wxKey, String qqKey) {
        ELoginPlatform platform = getPlatformType();
        if (platform == ELoginPlatform.WX) {
            return prefs.getString(wxKey, "");
        } else if (platform == ELoginPlatform.QQOpen) {
            return prefs.getString(qqKey, "");
        }
        return "";
    }

    public String getAccessToken() {
        return get(WX_AT, QQ_AT);
    }

    public String getRefreshToken() {
        return get(WX_RT, QQ_RT);
    }

    public String getOpenID() {
        return get(WX_OPENID, QQ_OPENID);
    }

    public String getTvsID() {
        return get(WX_TVSID, QQ_TVSID);
    }

    /**
     * Only WX logins store a union id, so a QQOpen session gets an empty string here.
     */
    public String getUnionID() {
        return getPlatformType() == ELoginPlatform.WX ? prefs.getString(WX_UNIONID, "") : "";
    }

    /**
     * Gives 0 when neither WX nor QQOpen is the stored platform.
     */
    public long getExpireTime() {
        ELoginPlatform platform = getPlatformType();
        if (platform == ELoginPlatform.WX) {
            return prefs.getLong(WX_EXPIRE, 0L);
        } else if (platform == ELoginPlatform.QQOpen) {
            return prefs.getLong(QQ_EXPIRE, 0L);
        }
        return 0L;
    }

    /**
     * Unlike the key getters, this returns null for WX or QQOpen if init never ran. ThirdParty and
     * null give an empty string.
     */
    public String getAppID(ELoginPlatform platform) {
        if (platform == ELoginPlatform.WX) {
            return wxAppId;
        } else if (platform == ELoginPlatform.QQOpen) {
            return qqAppId;
        }
        return "";
    }

    /** 当前登录平台的appId */
    public String getAppID() {
        return getAppID(getPlatformType());
    }

    /**
     * Builds the account info from separate reads, and each read looks up the platform again.
     * Refresh token, expiry and union id are left out.
     */
    public TVSAccountInfo getAccountInfo() {
        TVSAccountInfo info = new TVSAccountInfo();
        info.setPlatform(getPlatformType());
        info.setAppId(getAppID());
        info.setOpenID(getOpenID());
        info.setAccessToken(getAccessToken());
        info.setTvsID(getTvsID());
        return info;
    }

    /**
     * The platform switch and all WX values go into one editor. A reader of this prefs object sees
     * them together; apply writes to disk in the background.
     */
    public void writeWxInfo(String tvsID, String openID, String accessToken, String refreshToken, long expireTime, String unionID) {
        DMLog.pv("AccountInfoManager", "writeWxInfo");
        prefs.edit()
                .putString(KEY_PLATFORM, ELoginPlatform.WX.name())
                .putString(WX_TVSID, tvsID)
                .putString(WX_OPENID, openID)
                .putString(WX_AT, accessToken)
                .putString(WX_RT, refreshToken)
                .putLong(WX_EXPIRE, expireTime)
                .putString(WX_UNIONID, unionID)
                .apply();
    }

    public void writeQQOpenInfo(String tvsID, String openID, String accessToken, String refreshToken, long expireTime) {
        DMLog.pv("AccountInfoManager", "writeQQOpenInfo");
        // Same shape as the WX write, without a union id.
        prefs.edit()
                .putString(KEY_PLATFORM, ELoginPlatform.QQOpen.name())
                .putString(QQ_TVSID, tvsID)
                .putString(QQ_OPENID, openID)
                .putString(QQ_AT, accessToken)
                .putString(QQ_RT, refreshToken)
                .putLong(QQ_EXPIRE, expireTime)
                .apply();
    }

    public void clear() {
        DMLog.pv("AccountInfoManager", "clear");
        // Removes every key in the file, both platforms included, so getPlatformType returns null
        // afterwards.
        prefs.edit().clear().apply();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final AccountInfoManager instance = new AccountInfoManager();
    }
}

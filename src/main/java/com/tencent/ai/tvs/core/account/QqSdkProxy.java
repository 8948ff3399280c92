/*
 * Starts QQ Connect login by launching mobile QQ's authorization activity through an explicit
 * component. The activity result becomes a QQLoginInfo. registerApp must come first: requestLogin
 * sends the stored appId, and every outcome goes to the stored callback. The host Activity must
 * forward onActivityResult to handleQQOpenIntent. Failures reach the callback as negative local
 * codes or as the QQ SDK's own error codes.
 */
package com.tencent.ai.tvs.core.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ互联登录的封装：拉起手机QQ的授权页，结果经onActivityResult交给QQ SDK解析
 */
public class QqSdkProxy {
    private static final String TAG = "QqSdkProxy";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QQ_AUTH_ACTIVITY = "com.tencent.open.agent.AgentActivity";
    /** 未安装手机QQ */
    public static final int ERR_QQ_NOT_INSTALLED = -233001;

    private String appId;
    private LoginCallback loginCallback;

    public static QqSdkProxy getInstance() {
        return SingletonHolder.instance;
    }

    public void registerApp(Context context, String appId, LoginCallback callback) {
        this.appId = appId;
        this.loginCallback = callback;
    }

    public void requestLogin(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(QQ_PACKAGE, QQ_AUTH_ACTIVITY);
        intent.putExtra("key_action", "action_login");
        intent.putExtra("appid", appId);
        intent.putExtra("scope", "all");
        // A null resolveActivity means no installed app offers that component. Reporting it here
        // avoids the ActivityNotFoundException that startActivityForResult would throw.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            DMLog.i(TAG, "requestLogin: QQ not installed");
            if (loginCallback != null) {
                loginCallback.onError(ERR_QQ_NOT_INSTALLED);
            }
            return;
        }
        // Uses the QQ SDK's login request code so that onActivityResultData recognizes the result
        // later.
        activity.startActivityForResult(intent, Tencent.REQUEST_LOGIN);
    }

    /** QQ的token只在登录结果中经过，这里不保存 */
    public void clearToken(Context context) {
        DMLog.pv(TAG, "clearToken");
    }

    /**
     * Returns what Tencent.onActivityResultData returns, so the caller can tell whether the result
     * belonged to the QQ SDK.
     */
    public boolean handleQQOpenIntent(int requestCode, int resultCode, Intent data) {
        return Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // optString gives an empty string for an absent field, and the emptiness check
                // below depends on that.
                JSONObject json = (JSONObject) response;
                QQLoginInfo info = new QQLoginInfo();
                info.openID = json.optString("openid");
                info.accessToken = json.optString("access_token");
                // expires_in is in seconds. For example 7200 adds 7200000 ms to the current time,
                // giving an absolute expiry in epoch milliseconds. A missing field gives 0, so the
                // expiry is now.
                info.expireTime = System.currentTimeMillis() + json.optLong("expires_in") * 1000L;
                info.nickname = json.optString("nickname");
                info.headImgUrl = json.optString("figureurl_qq_2");
                // Any gender value other than the exact female character, including a missing one,
                // maps to MALE.
                info.sex = "女".equals(json.optString("gender")) ? UserInfoManager.FEMALE : UserInfoManager.MALE;
                // The info is parsed even when no callback is registered, then dropped.
                if (loginCallback == null) {
                    return;
                }
                // Both the open id and the access token are required. If either is empty, the
                // login fails with -233005.
                if (info.openID.isEmpty() || info.accessToken.isEmpty()) {
                    loginCallback.onError(-233005);
                } else {
                    loginCallback.onSuccess(info);
                }
            }

            @Override
            public void onError(UiError error) {
                if (loginCallback != null) {
                    // Passes the QQ SDK's own error code through unchanged.
                    loginCallback.onError(error.errorCode);
                }
            }

            @Override
            public void onCancel() {
                if (loginCallback != null) {
                    // User cancel is reported as -233003, the same code WxSdkProxy uses for a
                    // cancelled WeChat login.
                    loginCallback.onError(-233003);
                }
            }
        });
    }

    public interface LoginCallback {
        void onSuccess(QQLoginInfo info);

        void onError(int error);
    }

    /**
     * Login result. expireTime is an absolute epoch-millisecond time, and sex is
     * UserInfoManager.FEMALE or MALE.
     */
    public static class QQLoginInfo {
        public String nickname;
        public String headImgUrl;
        public String openID;
        public String accessToken;
        public long expireTime;
        public int sex;
    }

    private static class SingletonHolder {
        private static final QqSdkProxy instance = new QqSdkProxy();
    }
}

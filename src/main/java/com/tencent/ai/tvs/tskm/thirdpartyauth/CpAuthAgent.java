/*
 * Lets each content provider supply its own install check, its download jump and an asynchronous
 * credential request, whose result arrives through the nested callback.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth;

/**
 * 第三方内容提供方的授权代理：检查其App、跳转下载、取得授权凭证
 */
public interface CpAuthAgent {
    boolean checkCpAppInstallation();

    void jumpToAppDownload();

    void requestCpAuthCredential(ThirdPartyAuthCallback callback);

    interface ThirdPartyAuthCallback {
        void onSuccess(CpCredential credential);

        void onFailure(int code, String message);
    }
}

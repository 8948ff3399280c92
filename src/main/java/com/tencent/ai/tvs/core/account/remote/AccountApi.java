/*
 * Declares the asynchronous account operations against the backend: login and token refresh,
 * fetching a QbId, getting and setting the user profile, and requesting and binding a phone
 * captcha. Each method reports only through the non-null callback it receives, with an integer
 * code on failure; the TVSCallback1 variants also carry a result value.
 */
package com.tencent.ai.tvs.core.account.remote;

import androidx.annotation.NonNull;

import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.common.ManageAcctResult;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;

public interface AccountApi {
    void refreshAccount(@NonNull TVSCallback1<ManageAcctResult> callback);

    void fetchQbId(ELoginPlatform platform, String acctRet, @NonNull TVSCallback1<String> callback);

    void setUserInfo(ELoginPlatform platform, String strAcctAppId, String strAcctId, TVSUserInfo userInfo, @NonNull TVSCallback callback);

    void loginAccount(ELoginPlatform platform, String code, String acctId, String accessToken, @NonNull TVSCallback1<ManageAcctResult> callback);

    void getUserInfo(String strAcctId, @NonNull TVSCallback1<TVSUserInfo> callback);

    void requestCaptcha(String phoneNumber, @NonNull TVSCallback callback);

    void bindPhoneNumber(String phoneNumber, String captcha, @NonNull TVSCallback callback);

    void refreshQqOpenAccount(String tvsId, String prevAccessToken, String newAccessToken, @NonNull TVSCallback callback);
}

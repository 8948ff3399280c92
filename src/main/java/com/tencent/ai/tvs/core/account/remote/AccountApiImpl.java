/*
 * Implements AccountApi by building request structs and sending each through
 * WupManager.sendOneOneRequest to a named server and function, then turning the reply into a call
 * on the caller's callback. Login and refresh share sendAcctRequest, which fills the account block
 * by platform and mode. It then checks the reply in stages: return code, JSON blob, the blob's
 * Code field, and for a QQOpen refresh its TokenOk flag. Transport failures are reported to
 * ReportManager and forwarded with their own code. Server rejections become -233002, except in the
 * user-info calls, which forward the server's retCode.
 */
package com.tencent.ai.tvs.core.account.remote;

import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import SmartService.AcctRequest;
import SmartService.AcctResponse;
import SmartService.BindPhoneNumberReq;
import SmartService.BindPhoneNumberRsp;
import SmartService.CaptchaReq;
import SmartService.CaptchaRsp;
import SmartService.GetUserInfoReq;
import SmartService.GetUserInfoResp;
import SmartService.IDCenterIdStruct;
import SmartService.IDCenterTokenStruct;
import SmartService.QBIdRequest;
import SmartService.QBIdResponse;
import SmartService.SetUserInfoReq;
import SmartService.SetUserInfoResp;
import SmartService.UserInfo;

import androidx.annotation.NonNull;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ReportManager;
import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.common.ManageAcctResult;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountApiImpl implements AccountApi {
    /**
     * Both are fetched once per instance; accountInfoManager supplies the platform, IDs, tokens
     * and app IDs used by refresh and fetchQbId.
     */
    private final WupManager wupManager = WupManager.get();
    private final AccountInfoManager accountInfoManager = AccountInfoManager.getInstance();

    /**
     * Passes refreshToken as null. Which of code, acctId and accessToken actually reach the
     * request depends on the platform branch in sendAcctRequest.
     */
    @Override
    public void loginAccount(ELoginPlatform platform, String code, String acctId, String accessToken, @NonNull TVSCallback1<ManageAcctResult> callback) {
        sendAcctRequest(platform, true, acctId, accessToken, null, code, callback);
    }

    /**
     * Refreshes with the stored openID, access token and refresh token. With no stored platform it
     * fails at once with -233004 and sends nothing.
     */
    @Override
    public void refreshAccount(@NonNull TVSCallback1<ManageAcctResult> callback) {
        ELoginPlatform platform = accountInfoManager.getPlatformType();
        if (platform == null) {
            DMLog.i().business().err(-233004, "manageAccount").log();
            callback.onError(-233004);
            return;
        }
        sendAcctRequest(platform, false, accountInfoManager.getOpenID(), accountInfoManager.getAccessToken(), accountInfoManager.getRefreshToken(), null, callback);
    }

    /**
     * Builds one manageAcct request. WX login sends only the code inside strJsonBlobInfo. QQOpen
     * login sends acctId and access token. WX refresh puts the refresh token in the blob and also
     * sends acctId and token. QQOpen refresh sends acctId and token with no blob. Login takes the
     * app ID for the given platform, while refresh uses the stored getAppID(). Arguments a branch
     * does not read are ignored, so callers pass null for them.
     */
    private void sendAcctRequest(@NonNull final ELoginPlatform platform, final boolean isLogin, String strAcctId, String strAccessToken, String refreshToken, String code, @NonNull final TVSCallback1<ManageAcctResult> callback) {
        AcctRequest request = new AcctRequest();
        AIAccountBaseInfo accountBaseInfo = new AIAccountBaseInfo();
        if (isLogin) {
            if (platform == ELoginPlatform.WX) {
                accountBaseInfo.eAcctType = 3;
                accountBaseInfo.iTokenType = 2;
                JSONObject jsonObject = new JSONObject();
                // JSONObject.put removes the key when the value is null, so a null code produces
                // the blob {}.
                try {
                    jsonObject.put("code", code);
                } catch (JSONException e) {
                }
                request.strJsonBlobInfo = jsonObject.toString();
            } else if (platform == ELoginPlatform.QQOpen) {
                accountBaseInfo.eAcctType = 2;
                accountBaseInfo.iTokenType = 7;
                accountBaseInfo.strAcctId = strAcctId;
                accountBaseInfo.strAccessToken = strAccessToken;
            }
            accountBaseInfo.strAppId = accountInfoManager.getAppID(platform);
        } else { // refresh
            if (platform == ELoginPlatform.WX) {
                accountBaseInfo.eAcctType = 3;
                accountBaseInfo.iTokenType = 2;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("refreshToken", refreshToken);
                } catch (JSONException e) {
                }
                request.strJsonBlobInfo = jsonObject.toString();
            }else if (platform == ELoginPlatform.QQOpen) {
                accountBaseInfo.eAcctType = 2;
                accountBaseInfo.iTokenType = 7;
            }
            accountBaseInfo.strAcctId = strAcctId;
            accountBaseInfo.strAccessToken = strAccessToken;
            accountBaseInfo.strAppId = accountInfoManager.getAppID();
        }
        request.sAccountBaseInfo = accountBaseInfo;
        request.sDeviceBaseInfo = new AIDeviceBaseInfo();
        // ManageAcctResult.operType is filled from the reply's strLoginType, not from this value.
        request.strLoginType = isLogin ? "LOGIN" : "REFRESH";
        // AppLogicServer takes the argument names "request"/"response", whereas the DobbyIDCenter
        // calls below use "stReq"/"stRsp".
        wupManager.sendOneOneRequest("AppLogicServer", "manageAcct", "request", request, "response", new AcctResponse(), new WupManager.WupOneOneCallback() {
            @Override
            public void onSuccess(Object result) {
                handleAcctResponse((AcctResponse) result);
            }

            // Transport-level failure: it is reported with the platform, and errCode is forwarded
            // unchanged rather than mapped.
            @Override
            public void onError(int errCode, String errMsg) {
                ReportManager.reportClientError("AppLogicServer", "manageAcct", platform, errCode, errMsg, -1, -1, -1);
                callback.onError(errCode);
            }

            // Checks run in order and stop at the first failure. A nonzero retCode gives -233002,
            // an unparsable blob gives -233005, and a Code other than 200 gives -233002. optInt
            // returns 0 for a missing key, so a blob such as {"TokenOk":1} with no Code also ends
            // in -233002.
            private void handleAcctResponse(AcctResponse response) {
                if (response.retCode != 0) {
                    DMLog.i().err(response.retCode,
                            "Platform: " + platform + ";" + response.errMsg).log();
                    ReportManager.reportClientError("AppLogicServer", "manageAcct", platform, response
                            .retCode, response.errMsg, -1, -1, -1);
                    callback.onError(-233002);
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(response.strJsonBlobInfo);
                } catch (JSONException e) {
                    DMLog.i().err(-233005, "Platform: " + platform + ";Fail to parse json: " + response
                            .strJsonBlobInfo).log();
                    callback.onError(-233005);
                    return;
                }
                int iCode = json.optInt("Code");
                if (iCode != 200) {
                    DMLog.i().business().err(response.retCode,
                            "Platform: " + platform + ";" + response.errMsg).iCode(iCode).log();
                    ReportManager.reportClientError("AppLogicServer", "manageAcct", platform, response
                            .retCode, response.errMsg, iCode, -1, -1);
                    callback.onError(-233002);
                    return;
                }
                // TokenOk is tested only on a QQOpen refresh. For example, Code 200 with TokenOk 0
                // fails a QQOpen refresh but passes a WX refresh or any login.
                int iTokenOK = json.optInt("TokenOk");
                if (platform == ELoginPlatform.QQOpen && !isLogin && iTokenOK != 1) {
                    DMLog.i().business().err(response.retCode,
                            "Platform: " + platform + ";" + response.errMsg).iCode(iCode).iTokenOk(iTokenOK).log();
                    ReportManager.reportClientError("AppLogicServer", "manageAcct", platform, response
                            .retCode, response.errMsg, iCode, iTokenOK, -1);
                    callback.onError(-233002);
                    return;
                }
                ManageAcctResult manageAcctResult = new ManageAcctResult();
                manageAcctResult.operType = response.strLoginType;
                // The opt getters return an empty string or 0 for absent keys, so missing WX
                // fields show up as blanks rather than errors. For QQOpen only TvsId is read, and
                // the token and profile fields are not set here.
                if (platform == ELoginPlatform.WX) {
                    manageAcctResult.tvsID = json.optString("TvsId");
                    manageAcctResult.openID = json.optString("OpenId");
                    manageAcctResult.accessToken = json.optString("AccessToken");
                    manageAcctResult.refreshToken = json.optString("RefreshToken");
                    manageAcctResult.expireTime = json.optLong("ExpireTime");
                    manageAcctResult.unionID = json.optString("UnionId");
                    manageAcctResult.headImgUrl = json.optString("HeadImgUrl");
                    manageAcctResult.nickname = json.optString("NickName");
                    manageAcctResult.sex = json.optInt("Sex");
                } else if (platform == ELoginPlatform.QQOpen) {
                    manageAcctResult.tvsID = json.optString("TvsId");
                }
                // Read for every platform, including one matched by neither branch above.
                manageAcctResult.phoneNumber = json.optString("PhoneNumber");
                callback.onSuccess(manageAcctResult);
            }
        });
    }

    /**
     * Parses acctRet as JSON for openid and access_token, then asks DobbyIDCenter.getQBId for the
     * QbId string. The ID type and token-map key come from a WX/non-WX test: WX gives 2 and 2, and
     * any other platform gives 4 and 7.
     */
    @Override
    public void fetchQbId(final ELoginPlatform platform, String acctRet, @NonNull final TVSCallback1<String> callback) {
        QBIdRequest request = new QBIdRequest();
        String openId = null;
        String accessToken = null;
        // openId and accessToken stay null only when acctRet fails to parse. optString returns an
        // empty string for a missing key, so an input of {} passes the check below and sends empty
        // values.
        try {
            JSONObject jsonObject = new JSONObject(acctRet);
            openId = jsonObject.optString("openid");
            accessToken = jsonObject.optString("access_token");
        } catch (JSONException e) {
        }
        // Fails at once with -233006 without contacting the server.
        if (platform == null || openId == null || accessToken == null) {
            DMLog.i().business().err(-233006, "tvsAuth: invalid acctRet").log();
            callback.onError(-233006);
            return;
        }
        IDCenterIdStruct idCenterIdStruct = new IDCenterIdStruct();
        idCenterIdStruct.sId = openId;
        idCenterIdStruct.eType = platform == ELoginPlatform.WX ? 2 : 4;
        IDCenterTokenStruct idCenterTokenStruct = new IDCenterTokenStruct();
        idCenterTokenStruct.sToken = accessToken;
        // The app ID comes from accountInfoManager for the given platform, not from acctRet.
        idCenterTokenStruct.sAppID = accountInfoManager.getAppID(platform);
        idCenterTokenStruct.sOpenID = openId;
        Map<Integer, IDCenterTokenStruct> mapTokens = new HashMap<>();
        mapTokens.put(platform == ELoginPlatform.WX ? 2 : 7, idCenterTokenStruct);
        request.stId = idCenterIdStruct;
        request.mapTokens = mapTokens;
        wupManager.sendOneOneRequest("DobbyIDCenter", "getQBId", "stReq", request, "stRsp", new QBIdResponse(), new WupManager.WupOneOneCallback() {
            @Override
            public void onSuccess(Object result) {
                handleQBIdResponse((QBIdResponse) result);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ReportManager.reportClientError("DobbyIDCenter", "getQBId", errCode, errMsg);
                callback.onError(errCode);
            }

            // Success needs both retCode 0 and iCode 200 in the header; if either fails, the reply
            // is logged, reported and mapped to -233002.
            private void handleQBIdResponse(QBIdResponse response) {
                if (response.stRspHeader.retCode != 0 || response.stRspHeader.iCode != 200) {
                    DMLog.i().business().err(response.stRspHeader.retCode, response.stRspHeader.sErrMessage).iCode(response.stRspHeader.iCode).log();
                    ReportManager.reportClientError("DobbyIDCenter", "getQBId", response.stRspHeader.retCode, response.stRspHeader.sErrMessage, response.stRspHeader.iCode, -1, -1);
                    callback.onError(-233002);
                    return;
                }
                callback.onSuccess(response.stQBId.sQBId);
            }
        });
    }

    /**
     * Runs sendAcctRequest in refresh mode, so the reply must also pass the TokenOk check. The
     * ManageAcctResult is dropped and the caller gets only a no-argument success.
     */
    @Override
    public void refreshQqOpenAccount(String tvsId, String prevAccessToken, String newAccessToken, @NonNull final TVSCallback callback) {
        // Reuses the manageAcct refresh path with QQOpen. The second argument fills the account-id
        // slot (LoginProxy passes the openID) and the third the access-token slot. tvsId is not sent.
        sendAcctRequest(ELoginPlatform.QQOpen, false, prevAccessToken, newAccessToken, null, null, new TVSCallback1() {
            @Override
            public void onSuccess(Object o) {
                // The raw TVSCallback1 hands back Object, hence the cast; sendAcctRequest delivers
                // only ManageAcctResult on success.
                handleRefreshResult((ManageAcctResult) o);
            }

            @Override
            public void onError(int errCode) {
                callback.onError(errCode);
            }

            private void handleRefreshResult(ManageAcctResult result) {
                callback.onSuccess();
            }

        });
    }

    /**
     * Takes identity and token from the auth delegate's account info rather than
     * accountInfoManager, maps the platform through WupEnumUtil, and asks DobbyIDCenter to send a
     * captcha to phoneNumber. With no platform it fails at once with -233004.
     */
    @Override
    public void requestCaptcha(String phoneNumber, @NonNull final TVSCallback callback) {
        TVSAccountInfo accountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        if (accountInfo.getPlatform() == null) {
            callback.onError(-233004);
            return;
        }
        IDCenterTokenStruct idCenterTokenStruct = new IDCenterTokenStruct();
        ELoginPlatform platform = accountInfo.getPlatform();
        IDCenterIdStruct idCenterIdStruct = new IDCenterIdStruct();
        idCenterIdStruct.sId = accountInfo.getOpenID();
        idCenterIdStruct.eType = WupEnumUtil.toIdTypeEnum(platform);
        idCenterTokenStruct.sToken = accountInfo.getAccessToken();
        idCenterTokenStruct.sAppID = accountInfo.getAppId();
        idCenterTokenStruct.sOpenID = accountInfo.getOpenID();
        Map<Integer, IDCenterTokenStruct> mapTokens = new HashMap<>();
        mapTokens.put(WupEnumUtil.toTokenTypeEnum(platform), idCenterTokenStruct);
        CaptchaReq request = new CaptchaReq();
        request.stId = idCenterIdStruct;
        request.mapTokens = mapTokens;
        request.sPhoneNumber = phoneNumber;
        wupManager.sendOneOneRequest("DobbyIDCenter", "getCaptcha", "stReq", request, "stRsp", new CaptchaRsp(), new WupManager.WupOneOneCallback() {
            @Override
            public void onSuccess(Object result) {
                handleCaptchaResponse((CaptchaRsp) result);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ReportManager.reportClientError("DobbyIDCenter", "getCaptcha", errCode, errMsg);
                callback.onError(errCode);
            }

            private void handleCaptchaResponse(CaptchaRsp captchaRsp) {
                // Same header rule as getQBId: both retCode 0 and iCode 200 are required.
                if (captchaRsp.stRspHeader.retCode != 0 || captchaRsp.stRspHeader.iCode != 200) {
                    DMLog.i().business().err(captchaRsp.stRspHeader.retCode, captchaRsp.stRspHeader.sErrMessage).iCode(captchaRsp.stRspHeader.iCode).log();
                    ReportManager.reportClientError("DobbyIDCenter", "getCaptcha", captchaRsp.stRspHeader.retCode, captchaRsp.stRspHeader.sErrMessage, captchaRsp.stRspHeader.iCode, -1, -1);
                    callback.onError(-233002);
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * Builds the same identity and token block as requestCaptcha, adds the captcha and number, and
     * calls DobbyIDCenter.bindPhoneNumber. Nothing here updates UserInfoManager's phone number.
     */
    @Override
    public void bindPhoneNumber(String phoneNumber, String captcha, @NonNull final TVSCallback callback) {
        TVSAccountInfo accountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        if (accountInfo.getPlatform() == null) {
            callback.onError(-233004);
            return;
        }
        IDCenterTokenStruct idCenterTokenStruct = new IDCenterTokenStruct();
        ELoginPlatform platform = accountInfo.getPlatform();
        IDCenterIdStruct idCenterIdStruct = new IDCenterIdStruct();
        idCenterIdStruct.sId = accountInfo.getOpenID();
        idCenterIdStruct.eType = WupEnumUtil.toIdTypeEnum(platform);
        idCenterTokenStruct.sToken = accountInfo.getAccessToken();
        idCenterTokenStruct.sAppID = accountInfo.getAppId();
        idCenterTokenStruct.sOpenID = accountInfo.getOpenID();
        Map<Integer, IDCenterTokenStruct> mapTokens = new HashMap<>();
        mapTokens.put(WupEnumUtil.toTokenTypeEnum(platform), idCenterTokenStruct);
        BindPhoneNumberReq request = new BindPhoneNumberReq();
        request.stId = idCenterIdStruct;
        request.mapTokens = mapTokens;
        request.sCaptcha = captcha;
        request.sPhoneNumber = phoneNumber;
        wupManager.sendOneOneRequest("DobbyIDCenter", "bindPhoneNumber", "stReq", request, "stRsp", new BindPhoneNumberRsp(), new WupManager.WupOneOneCallback() {
            @Override
            public void onSuccess(Object result) {
                handleBindPhoneResponse((BindPhoneNumberRsp) result);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ReportManager.reportClientError("DobbyIDCenter", "bindPhoneNumber", errCode, errMsg);
                callback.onError(errCode);
            }

            private void handleBindPhoneResponse(BindPhoneNumberRsp bindPhoneNumberRsp) {
                // Success depends on retCode 0 and iBindOK equal to 1; iCode is logged and
                // reported but not tested. For example, retCode 0, iCode 500 and iBindOK 1 count
                // as success.
                if (bindPhoneNumberRsp.stRspHeader.retCode != 0 || bindPhoneNumberRsp.iBindOK != 1) {
                    DMLog.i().business().err(bindPhoneNumberRsp.stRspHeader.retCode, bindPhoneNumberRsp.stRspHeader.sErrMessage).iCode(bindPhoneNumberRsp.stRspHeader.iCode).iBindOk(bindPhoneNumberRsp.iBindOK).log();
                    ReportManager.reportClientError("DobbyIDCenter", "bindPhoneNumber", bindPhoneNumberRsp.stRspHeader.retCode, bindPhoneNumberRsp.stRspHeader.sErrMessage, bindPhoneNumberRsp.stRspHeader.iCode, -1, bindPhoneNumberRsp.iBindOK);
                    callback.onError(-233002);
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * Sends only the nickname and head-image URL from userInfo, tagged with the platform's
     * internal account type and the given app and account IDs. userInfo must be non-null, since it
     * is read before sending.
     */
    @Override
    public void setUserInfo(ELoginPlatform platform, String strAcctAppId, String strAcctId, TVSUserInfo userInfo, @NonNull final TVSCallback callback) {
        SetUserInfoReq setUserInfoReq = new SetUserInfoReq();
        UserInfo userInfoObj = new UserInfo();
        setUserInfoReq.eAcctType = ELoginPlatform.toInternalEnum(platform);
        userInfoObj.strNickName = userInfo.getNickName();
        userInfoObj.strHeadImageURL = userInfo.getHeadImgUrl();
        setUserInfoReq.strAcctAppId = strAcctAppId;
        setUserInfoReq.strAcctId = strAcctId;
        setUserInfoReq.userInfo = userInfoObj;
        wupManager.sendOneOneRequest("DobbyAcctMap", "setUserInfo", "request", setUserInfoReq, "response", new SetUserInfoResp(), new WupManager.WupOneOneCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSetUserInfoResponse((SetUserInfoResp) result);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ReportManager.reportClientError("DobbyAcctMap", "setUserInfo", errCode, errMsg);
                callback.onError(errCode);
            }

            private void handleSetUserInfoResponse(SetUserInfoResp resp) {
                // A server rejection forwards resp.retCode itself rather than -233002.
                if (resp.retCode != 0) {
                    DMLog.i().business().err(resp.retCode, resp.errMsg).log();
                    ReportManager.reportClientError("DobbyAcctMap", "setUserInfo", resp.retCode, resp
                            .errMsg);
                    callback.onError(resp.retCode);
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * Looks up the profile for strAcctId. On success it returns a new TVSUserInfo holding only
     * nickname and head-image URL, and server errors forward their retCode as in setUserInfo.
     */
    @Override
    public void getUserInfo(String strAcctId, @NonNull final TVSCallback1<TVSUserInfo> callback) {
        GetUserInfoReq getUserInfoReq = new GetUserInfoReq();
        getUserInfoReq.strAcctId = strAcctId;
        wupManager.sendOneOneRequest("DobbyAcctMap", "getUserInfo", "request", getUserInfoReq, "response", new GetUserInfoResp(), new WupManager.WupOneOneCallback() {
            @Override
            public void onSuccess(Object result) {
                handleGetUserInfoResponse((GetUserInfoResp) result);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ReportManager.reportClientError("DobbyAcctMap", "getUserInfo", errCode, errMsg);
                callback.onError(errCode);
            }

            private void handleGetUserInfoResponse(GetUserInfoResp getUserInfoResp) {
                if (getUserInfoResp.retCode != 0) {
                    DMLog.i().business().err(getUserInfoResp.retCode, getUserInfoResp.errMsg).log();
                    ReportManager.reportClientError("DobbyAcctMap", "getUserInfo", getUserInfoResp
                            .retCode, getUserInfoResp.errMsg);
                    callback.onError(getUserInfoResp.retCode);
                    return;
                }
                TVSUserInfo userInfo = new TVSUserInfo();
                userInfo.setNickName(getUserInfoResp.userInfo.strNickName);
                userInfo.setHeadImgUrl(getUserInfoResp.userInfo.strHeadImageURL);
                callback.onSuccess(userInfo);
            }
        });
    }
}

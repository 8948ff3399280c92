/*
 * Sends a third-party access request for a device on behalf of the signed-in account, and hands
 * the server's JSON string back through the callback. It reads the current account from
 * LoginProxy's auth delegate and builds account and device info records. It wraps them, with the
 * domain, intent and JSON blob, in a TskmRequest and passes that to the shared WupManager.
 * Transport errors and non-zero server return codes are both reported through ReportManager and
 * passed to callback.onError with their numeric code. Only a zero return code reaches onSuccess.
 */
package com.tencent.ai.tvs.tskm.access;

import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import SmartService.TskmRequest;
import SmartService.TskmResponse;

import androidx.annotation.NonNull;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ReportManager;
import com.tencent.ai.tvs.base.util.TvsDeviceUtil;
import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;

/**
 * Wup的具体实现
 */
public class WupTskmAccess implements TskmAccess {

    private final WupManager wupManager = WupManager.get();

    @Override
    public void requestUniAccess(TVSDevice device, String domain, String intent, String jsonBlobInfo, @NonNull final TVSCallback1<String> callback) {
        TVSAccountInfo accountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();

        // Both the account type and the token type below are derived from the platform, so with no
        // platform the call fails at once with a fixed error code and no request is sent.
        if (accountInfo.getPlatform() == null) {
            callback.onError(-233004);
            return;
        }

        TskmRequest req = new TskmRequest();

        AIAccountBaseInfo accountBaseInfo = new AIAccountBaseInfo();
        AIDeviceBaseInfo deviceBaseInfo = new AIDeviceBaseInfo();
        ELoginPlatform platform = accountInfo.getPlatform();
        accountBaseInfo.eAcctType = ELoginPlatform.toInternalEnum(platform);
        accountBaseInfo.iTokenType = WupEnumUtil.toTokenTypeEnum(platform);
        accountBaseInfo.strAcctId = accountInfo.getOpenID();
        accountBaseInfo.strAccessToken = accountInfo.getAccessToken();
        accountBaseInfo.strAppId = accountInfo.getAppId();
        // The app key and app access token are looked up by the device's productID, so device must
        // be non-null here.
        deviceBaseInfo.strAppKey = TvsDeviceUtil.getAppKey(device.productID);
        deviceBaseInfo.strAppAccessToken = TvsDeviceUtil.getAppAccessToken(device.productID);

        // guid and dsn are copied only when present; otherwise those fields keep whatever
        // AIDeviceBaseInfo starts with.
        if (device.guid != null) {
            deviceBaseInfo.strGuid = device.guid;
        }
        if (device.dsn != null) {
            deviceBaseInfo.strDeviceSerialNum = device.dsn;
        }

        req.sAccountBaseInfo = accountBaseInfo;
        req.sDeviceBaseInfo = deviceBaseInfo;
        req.strDomain = domain;
        req.strIntent = intent;
        req.strJsonBlobInfo = jsonBlobInfo;

        // The callback casts the result to TskmResponse, matching the empty TskmResponse passed
        // here as the response template.
        wupManager.sendOneOneRequest(
                "AppLogicServer",
                "tskmUniAccess",
                "req",
                req,
                "rsp",
                new TskmResponse(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object ret) {
                        handleResponse((TskmResponse) ret);
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        ReportManager.reportClientError("AppLogicServer", "tskmUniAccess",  errorCode, errorInfo);
                        callback.onError(errorCode);
                    }

                    // A non-zero retCode is logged, reported and passed to onError as the error
                    // code, for example retCode 5 gives callback.onError(5). A zero retCode passes
                    // the response's JSON blob to onSuccess.
                    public void handleResponse(TskmResponse rsp) {
                        if (rsp.retCode != 0) {
                            DMLog.i().business().err(rsp.retCode, rsp.errMsg).log();
                            ReportManager.reportClientError("AppLogicServer", "tskmUniAccess", rsp.retCode, rsp.errMsg);
                            callback.onError(rsp.retCode);
                            return;
                        }
                        callback.onSuccess(rsp.strJsonBlobInfo);
                    }
                }
        );
    }
}

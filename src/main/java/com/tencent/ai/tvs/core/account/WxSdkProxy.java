/*
 * Wraps WeChat OpenSDK authorization login. registerApp creates and registers the API object and
 * stores the callback. sendLoginReq asks WeChat for an authorization code. The result comes back
 * through handleIntent into onResp. Before registerApp runs, sendLoginReq fails only through a
 * callback, and since none is registered yet, nothing is reported. handleIntent ignores every
 * intent until then.
 */
package com.tencent.ai.tvs.core.account;

import android.content.Context;
import android.content.Intent;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信OpenSDK的封装：发起授权登录，经WXEntryActivity收到授权码
 */
public class WxSdkProxy {
    private static final String TAG = "WxSdkProxy";
    private static final String SCOPE = "snsapi_userinfo";
    private static final String STATE = "dmsdk_wx_login";

    private IWXAPI api;
    private OnSendAuthCallback authCallback;

    public static WxSdkProxy getInstance() {
        return SingletonHolder.instance;
    }

    public void registerApp(Context context, String appId, OnSendAuthCallback callback) {
        this.authCallback = callback;
        // The trailing true asks the SDK to check the app signature.
        this.api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        this.api.registerApp(appId);
    }

    public boolean isWxAppInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    /** 未安装微信或请求发不出去时以微信的ERR_UNSUPPORT失败 */
    public void sendLoginReq() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        req.state = STATE;
        // Checks api before calling it. A false from sendReq counts as a failure too, reported the
        // same way as a missing WeChat app.
        if (api == null || !api.isWXAppInstalled() || !api.sendReq(req)) {
            DMLog.i(TAG, "sendLoginReq: WeChat not available");
            if (authCallback != null) {
                authCallback.onError(BaseResp.ErrCode.ERR_UNSUPPORT);
            }
        }
    }

    /** 授权码只用一次，不保存token */
    public void clearToken() {
        DMLog.pv(TAG, "clearToken");
    }

    public void handleIntent(Intent intent) {
        if (api == null) {
            return;
        }
        api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                // Forwards to this class's public onReq and onResp; their boolean results are
                // dropped here.
                WxSdkProxy.this.onReq(baseReq);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                WxSdkProxy.this.onResp(baseResp);
            }
        });
    }

    /**
     * Requests started from the WeChat side are not handled.
     */
    public boolean onReq(BaseReq req) {
        return false;
    }

    /** 只处理授权登录的返回：成功给出code，用户取消为-233003，其余为微信的错误码 */
    public boolean onResp(BaseResp resp) {
        // Returns false for non-auth responses or when no callback is registered, so a direct
        // caller can tell the response went unhandled.
        if (!(resp instanceof SendAuth.Resp) || authCallback == null) {
            return false;
        }
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
            authCallback.onSuccess(authResp.code);
        } else if (authResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            // User cancel maps to -233003, the same code QqSdkProxy uses.
            authCallback.onError(-233003);
        } else {
            authCallback.onError(authResp.errCode);
        }
        return true;
    }

    public interface OnSendAuthCallback {
        void onSuccess(String code);

        void onError(int error);
    }

    private static class SingletonHolder {
        private static final WxSdkProxy instance = new WxSdkProxy();
    }
}

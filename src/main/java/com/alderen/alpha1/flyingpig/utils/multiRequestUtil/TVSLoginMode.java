/*
 * Runs the TVS platform login as a chain step. On success it stores the account info in
 * preferences and on the application object, then passes the TVSWrapAccountInfo onward through
 * setResult. Bad input or a login error ends in onFail with an empty message, and the chain does
 * not advance.
 */
package com.alderen.alpha1.flyingpig.utils.multiRequestUtil;

import android.app.Activity;

import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.data.model.TVSLoginInfo;
import com.alderen.alpha1.flyingpig.login.LoginActivity;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapPlatform;
import com.alderen.robot.dmsdk.model.TVSWrapAccountInfo;

/**
 * TVS获取账户信息
 */
public class TVSLoginMode extends ConnectMutliRequest {

    @Override
    public void executeRequest(Object... params) {
        // Expects exactly two non-null params, the platform first and the activity second;
        // anything else fails at once without calling the bridge.
        if (params == null
                || params.length != 2
                || params[0] == null
                || params[1] == null) {
            onFail("");
        } else if (params[0] instanceof TVSWrapPlatform && params[1] instanceof Activity) {
            TVSWrapBridge.tvsLogin((TVSWrapPlatform) params[0], (LoginActivity) params[1], new TVSWrapBridge.TVSWrapCallback() {
                @Override
                public void onError(int error) {
                    UbtLog.d(TAG, "QQ login onError:" +error);
                    TVSLoginMode.this.onFail("");
                }

                @Override
                public void onSuccess(Object resultCode) {
                    UbtLog.d(TAG, "QQ login onSuccess");
                    // Records login type 1 under "sp_login_type" before the account info is read.
                    SPUtils.getInstance().put("sp_login_type",1);
                    // The account info is read from the bridge after success; the callback's
                    // resultCode is not used.
                    TVSWrapAccountInfo tvsInfo = TVSWrapBridge.getTVSAccountInfo();
                    saveTVSLoginInfo(tvsInfo);
                    // setResult triggers goNext, so a following step such as ThridLogin receives
                    // this info as params[0].
                    setResult(tvsInfo);
                }
            });
        } else {
            onFail("");
        }
    }

    /**
     * Copies five fields into a TVSLoginInfo and saves it under "sp_tvs_info". It also sets the
     * same object on the application, so the stored and in-memory copies match.
     */
    protected void saveTVSLoginInfo(TVSWrapAccountInfo tvsAccountinfo){
        TVSLoginInfo tvsInfo = new TVSLoginInfo();
        tvsInfo.setAppId(tvsAccountinfo.getAppID());
        tvsInfo.setLoginType(tvsAccountinfo.getLoginType());
        tvsInfo.setAccessToken(tvsAccountinfo.getAccessToken());
        tvsInfo.setOpenId(tvsAccountinfo.getOpenID());
        tvsInfo.setTvsId(tvsAccountinfo.getTvsID());
        SPUtils.getInstance().saveObject("sp_tvs_info", tvsInfo);
        BaseApplication.getInstance().setTvLoginInfo(tvsInfo);
    }
}

/*
 * Acts as a chain step that signs in to the app's own server with a third-party account. It takes
 * the TVSWrapAccountInfo from the previous step and sends its access token, app id, login type and
 * open id to LoginProxy.doThirdLogin. On success it saves the returned token and user, posts a
 * login-success event and passes the raw response onward through setResult. Missing or wrongly
 * typed input fails with an empty message. A server error fails with the localized login-failure
 * text.
 */
package com.alderen.alpha1.flyingpig.utils.multiRequestUtil;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.login.LoginProxy;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.alderen.baselib.model1E.UserModel;
import com.alderen.baselib.utils.GsonImpl;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.robot.dmsdk.model.TVSWrapAccountInfo;
import com.ubtech.utilcode.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ThridLogin extends ConnectMutliRequest {

    @Override
    public void executeRequest(Object... params) {
        // A null or empty params array, or a null first element, fails before any network call.
        if (params == null
                ||params.length == 0
                ||params[0] == null) {
            onFail("");
        } else  if(params[0] instanceof TVSWrapAccountInfo){
            TVSWrapAccountInfo info = (TVSWrapAccountInfo)params[0];
            String openid = info.getOpenID();
            // The login type sent here comes from ubtLoginType(), not the getLoginType() value
            // that TVSLoginMode stores.
            String loginType = info.ubtLoginType();
            String accessToken = info.getAccessToken();
            String appid = info.getAppID();
            LoginProxy login = new LoginProxy();
            login.doThirdLogin(accessToken,appid,loginType,openid,"100090014", new LoginProxy.LoginCallback() {
                @Override
                public void onSuccess(String result1) {
                    UbtLog.d(TAG, "third login onResponse");
                    try {
                        // The response must be a JSON object with "token" and "user" keys;
                        // getString throws if either is missing.
                        JSONObject resultObj = new JSONObject(result1);
                        String token = resultObj.getString("token");
                        saveThirdLoginToken(token);
                        // The "user" value is read as a string and parsed again by Gson in
                        // saveThirdLoginUserId.
                        String userinfo = resultObj.getString("user");
                        saveThirdLoginUserId(userinfo);
                        // The event is posted before setResult, so subscribers see the login
                        // before the next step or onSuccess runs.
                        EventBusUtil.sendEvent(new Event<>(EventBusUtil.EVENT_LOGIN_SUCCESS));
                        // The whole response string, not the token, becomes this step's result.
                        setResult(result1);
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onError(String msg) {
                    UbtLog.d(TAG, "third login onError:" + msg);
                    ThridLogin.this.onFail(BaseApplication.getInstance().getString(R.string.login_fail));
                }
            });
        }else{
            onFail("");
        }
    }

    /**
     * Parses its argument as a JSON object and stores that object's "token" field under
     * "sp_login_token"; a parse failure is only printed and nothing is stored.
     */
    public void saveThirdLoginToken(String loginResult) {

        try {
            JSONObject resultObj = new JSONObject(loginResult);
            String token = resultObj.getString("token");
            SPUtils.getInstance().put("sp_login_token",token);
            LogUtils.d("hdf", "spToken saved");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deserializes the user JSON into a UserModel. It stores the id, image and nickname as
     * separate preferences and also saves the whole object. Then it sets the model on the
     * application.
     */
    public void saveThirdLoginUserId(String userInfo) {
        UserModel userM= GsonImpl.get().toObject(userInfo,UserModel.class);
        UbtLog.d(TAG,"saveThirdLoginUserId:"+userM.toString());
        SPUtils.getInstance().put("sp_login_userId", userM.getUserId());
        SPUtils.getInstance().put("sp_user_image",userM.getUserImage());
        SPUtils.getInstance().put("sp_user_nickname", userM.getNickName());
        SPUtils.getInstance().saveObject("sp_user_info",userM);
        BaseApplication.getInstance().setUserModel(userM);
    }

}

/*
 * Offers QQ and WeChat sign-in through TVSWrapBridge, then trades the resulting account for an app
 * token through LoginProxy. A tap checks the network and shows a loading dialog. On success it
 * records the login type and saves the TVS account, then calls doThirdLogin. That call stores the
 * returned token and user and posts EVENT_LOGIN_SUCCESS. Any failure dismisses the dialog and
 * toasts login_fail. The activity stays registered on EventBus from onCreate to onDestroy and
 * answers EVENT_TVS_GET_DEVICES with checkUserPactInfo(0).
 */
package com.alderen.alpha1.flyingpig.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseActivity;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.data.model.TVSLoginInfo;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.main.mine.PrivacyPolicyActivity;
import com.alderen.alpha1.flyingpig.main.mine.ServicePolicyActivity;
import com.alderen.alpha1.flyingpig.utils.BusinessCheckUtil;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.alderen.baselib.model1E.UserModel;
import com.alderen.baselib.utils.GsonImpl;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapPlatform;
import com.alderen.robot.dmsdk.model.TVSWrapAccountInfo;
import com.ubtech.utilcode.utils.IntentUtils;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.velrerix.blelib.proxy.UBTAuthenticationProxy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/login/LoginActivity")
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    TextView mTvWXLogin, mTvQQLogin;
    private TextView tvAgreementPolicy;

    /**
     * Intent extra key. When the launching intent sets it to true, onCreate shows a login_fail
     * toast at once.
     */
    public static final String INVALID_TOKEN="INVALID_TOKEN";


    public static final String PID = "PRODUCT_ID_PLACEHOLDER" + ":" + "PRODUCT_KEY_PLACEHOLDER";

    public static final String DSN = "123456";

    /**
     * Number dialed when the bottom area is tapped. It is a non-final static, so any code can
     * replace it before the tap.
     */
    public static String serviceNum = "4000000000";

    /**
     * FLAG_ACTIVITY_NEW_TASK is what lets a non-activity Context, such as the application, start
     * this screen.
     */
    public static void LaunchActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "LoginActivity onCreate");

        // Registration happens before any login can start, so a device-list event that follows a
        // login is not missed. It is paired with unregister in onDestroy.
        EventBusUtil.register(this);

        mTvWXLogin = (TextView) findViewById(R.id.ubt_btn_wechat_login);
        mTvQQLogin = (TextView) findViewById(R.id.ubt_btn_qq_login);
        tvAgreementPolicy = (TextView) findViewById(R.id.tv_agreement_policy);
        // Must run after tvAgreementPolicy is looked up, because processPolicy writes into it.
        processPolicy();

        if (getIntent().getBooleanExtra(INVALID_TOKEN,false)){
            ToastUtils.showShortToast(R.string.login_fail);
        }

        findViewById(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(IntentUtils.getDialIntent(serviceNum));
            }
        });
        initControlListener();
        hideLeftBack();
    }

    /**
     * Turns two fixed character ranges of the agreement text into links. Chars 2 to 10 open
     * ServicePolicyActivity, and chars 12 to the end open PrivacyPolicyActivity. The offsets are
     * hard-coded, so they must match the string resource, and a text shorter than 12 chars makes
     * setSpan throw.
     */
    private void processPolicy() {
        String fullText = getResources().getString(R.string.ubt_login_agree_policy);

        SpannableString spannableString = new SpannableString(fullText);
        ClickableSpan reminderClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityRoute.toAnotherActivity(LoginActivity.this, ServicePolicyActivity.class, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0099EE"));
                ds.setUnderlineText(false);
                // Both spans draw blue link text with no underline on a light grey background.
                // Only the onClick target differs between them.
                ds.bgColor=Color.parseColor("#F3F3F3");
            }
        };
        spannableString.setSpan(reminderClickableSpan, 2, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan reminderClickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityRoute.toAnotherActivity(LoginActivity.this,PrivacyPolicyActivity.class,false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0099EE"));
                ds.setUnderlineText(false);
                ds.bgColor=Color.parseColor("#F3F3F3");
            }
        };
        // Starting at 12 leaves char 11 unlinked, which separates the two links.
        spannableString.setSpan(reminderClickableSpan2, 12, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreementPolicy.setText(spannableString);
        // Without LinkMovementMethod, a ClickableSpan in a TextView receives no clicks.
        tvAgreementPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isShowToolbar() {
        return false;
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public int setStutasColoerType() {
        return R.color.base_bg_color;
    }



    protected void initControlListener() {
        mTvQQLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network, the click returns before the loading dialog is shown, so
                // nothing needs to be dismissed.
                if(!BusinessCheckUtil.checkNet()){
                    return;
                }
                LoadingDialog.show(LoginActivity.this);
                // QQ gets the activity because its result returns through onActivityResult and
                // handleQQOpenIntent. WeChat is passed null instead.
                TVSWrapBridge.tvsLogin(TVSWrapPlatform.QQOpen, LoginActivity.this, new TVSWrapBridge.TVSWrapCallback() {
                    @Override
                    public void onError(int i) {
                        UbtLog.d(TAG, "QQ login onError:" + i);
                        // An SDK error dismisses the dialog and toasts. A successful path leaves
                        // the dialog up until doThirdLogin fails or the activity is destroyed.
                        runInSafeUIThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismiss(LoginActivity.this);
                                ToastUtils.showShortToast(R.string.login_fail);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object o) {
                        UbtLog.d(TAG, "QQ login onSuccess");
                        // The login type is stored as 1 for QQ and 0 for WeChat.
                        SPUtils.getInstance().put("sp_login_type", 1);
                        TVSWrapAccountInfo account = TVSWrapBridge.getTVSAccountInfo();
                        // The TVS account is saved before the server login, so it stays stored
                        // even if doThirdLogin later fails.
                        saveTVSLoginInfo(account);
                        doThirdLogin(account);
                    }
                });
            }
        });
        mTvWXLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!BusinessCheckUtil.checkNet()){
                    return;
                }
                // Checked before the dialog is shown, so a missing WeChat app only produces a
                // toast.
                if(!TVSWrapBridge.isWXAppInstalled()){
                    ToastUtils.showShortToast(R.string.ubt_wx_uninstalled);
                    return;
                }
                LoadingDialog.show(LoginActivity.this);
                TVSWrapBridge.tvsLogin(TVSWrapPlatform.WX, null, new TVSWrapBridge.TVSWrapCallback() {
                    @Override
                    public void onError(int i) {
                        UbtLog.d(TAG, "WX login onError:" + i);
                        runInSafeUIThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismiss(LoginActivity.this);
                                ToastUtils.showShortToast(R.string.login_fail);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object o) {
                        UbtLog.d(TAG, "WX login onSuccess");
                        SPUtils.getInstance().put("sp_login_type", 0);
                        TVSWrapAccountInfo account = TVSWrapBridge.getTVSAccountInfo();
                        saveTVSLoginInfo(account);
                        doThirdLogin(account);
                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleQQOpenIntent returns true when it consumed a QQ login result. Only other results
        // reach super.
        boolean ret = TVSWrapBridge.handleQQOpenIntent(requestCode, resultCode, data);
        if (!ret)
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseApplication baseApplication = (BaseApplication) this.getApplication();
            // Back asks the application to exit, and the key is still passed on to super.onKeyDown
            // afterwards.
            baseApplication.doExitApp(false); // 退出应用
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A successful login never dismisses the loading dialog itself, so it is closed here when
        // the activity is destroyed.
        LoadingDialog.dismiss(this);

        EventBusUtil.unregister(this);
    }

    private void doThirdLogin(TVSWrapAccountInfo account) {

        String openId = account.getOpenID();
        String loginType = account.ubtLoginType();
        String appId = account.getAppID();
        String accessToken = account.getAccessToken();
        String ubtAppId = UBTAuthenticationProxy.getAPP_ID();
        LoginProxy loginProxy = new LoginProxy();
        // The server login uses the access token, open id and app id from the QQ/WeChat account,
        // the TVS login type, and this app's own UBT app id.
        loginProxy.doThirdLogin(accessToken, appId, loginType, openId, ubtAppId, new LoginProxy.LoginCallback() {
            @Override
            public void onError(final String s) {
                Log.i("MRES_thirdLogin_err", s);
                runInSafeUIThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss(LoginActivity.this);
                        ToastUtils.showShortToast(R.string.login_fail);
                    }
                });
            }

            @Override
            public void onSuccess(String s) {
                Log.i("MRES_thirdLogin", "login response received");
                try {
                    JSONObject object = new JSONObject(s);
                    // "token" holds a nested object that getString returns as JSON text, and
                    // saveThirdLoginToken reads its inner "token". For example,
                    // {"token":{"token":"abc"},"user":{...}} stores "abc".
                    String token = object.getString("token");
                    saveThirdLoginToken(token);
                    // If "user" is missing, getString throws after the token has already been
                    // saved, and no success event is sent.
                    String user = object.getString("user");
                    saveThirdLoginUserId(user);

                    // Posted only after both saves, so subscribers can read the stored token and
                    // user.
                    Event event = new Event(EventBusUtil.EVENT_LOGIN_SUCCESS);
                    EventBusUtil.sendEvent(event);
                } catch (JSONException e) {
                    // malformed login response: nothing is saved
                    runInSafeUIThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismiss(LoginActivity.this);
                            ToastUtils.showShortToast(R.string.login_fail);
                        }
                    });
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event msg) {
        if (msg == null) {
            return;
        }

        // Only EVENT_TVS_GET_DEVICES is handled here. Every other event code is ignored.
        switch (msg.getCode()) {
            case EventBusUtil.EVENT_TVS_GET_DEVICES:
                checkUserPactInfo(0);

                break;
        }
    }

    /**
     * Parses the JSON text of the token object and stores its inner "token" under sp_login_token.
     * If the text is not JSON or has no "token", nothing is stored and the error is only printed.
     */
    public void saveThirdLoginToken(String tokenJson) {
        try {
            JSONObject object = new JSONObject(tokenJson);
            String token = object.getString("token");
            com.alderen.baselib.utils.SPUtils.getInstance().put("sp_login_token", token);
            com.ubtech.utilcode.utils.LogUtils.d("hdf", "spToken saved");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void saveThirdLoginUserId(String tokenJson) {
        // The user JSON is mapped to a UserModel. The id, image and nickname are stored as
        // separate keys and the whole model under sp_user_info, and the model is also set on the
        // application.
        UserModel userModel = GsonImpl.get().toObject(tokenJson, UserModel.class);
        UbtLog.d(TAG, "saveThirdLoginUserId:" + userModel.toString());
        com.alderen.baselib.utils.SPUtils.getInstance().put("sp_login_userId", userModel.getUserId());
        com.alderen.baselib.utils.SPUtils.getInstance().put("sp_user_image", userModel.getUserImage());
        com.alderen.baselib.utils.SPUtils.getInstance().put("sp_user_nickname", userModel.getNickName());
        com.alderen.baselib.utils.SPUtils.getInstance().saveObject("sp_user_info", userModel);
        BaseApplication.getInstance().setUserModel(userModel);
    }

    /**
     * Copies five fields of the TVS account, namely app id, login type, access token, open id and
     * TVS id. The result is kept both in SPUtils under sp_tvs_info and on the application.
     */
    protected void saveTVSLoginInfo(TVSWrapAccountInfo account) {
        TVSLoginInfo loginInfo = new TVSLoginInfo();
        loginInfo.setAppId(account.getAppID());
        loginInfo.setLoginType(account.getLoginType());
        loginInfo.setAccessToken(account.getAccessToken());
        loginInfo.setOpenId(account.getOpenID());
        loginInfo.setTvsId(account.getTvsID());
        com.alderen.baselib.utils.SPUtils.getInstance().saveObject("sp_tvs_info", loginInfo);
        BaseApplication.getInstance().setTvLoginInfo(loginInfo);
    }
}

/*
 * Decides where the app goes at launch. onCreate drops a duplicate launcher start, registers for
 * EventBus and calls handleEnter. handleEnter either follows a push click payload or waits 500 ms
 * and runs process. process sends first-time users to the guide and checks everyone else's TVS
 * token. A valid token is saved and exchanged through LoginProxy for the app's own token and user,
 * which are stored in SPUtils and BaseApplication before a login-success event is sent. Any
 * failure on that path ends at the login route.
 */
package com.alderen.alpha1.flyingpig.start;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseActivity;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.data.model.TVSLoginInfo;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.login.LoginProxy;
import com.alderen.alpha1.flyingpig.main.mine.PushSwitchActivity;
import com.alderen.alpha1.flyingpig.presenter.WelcomContact;
import com.alderen.alpha1.flyingpig.presenter.WelcomPrenster;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.alderen.alpha1.flyingpig.utils.ViseHttpUtil;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.alderen.baselib.model1E.UserModel;
import com.alderen.baselib.utils.GsonImpl;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.model.TVSWrapAccountInfo;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.velrerix.blelib.proxy.UBTAuthenticationProxy;
import com.velrerix.push.UbtPushManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity<WelcomContact.View, WelcomPrenster> implements WelcomContact.View {
    static final String        TAG              = "WelcomeActivity";
    Handler mHandler;
    Disposable disposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this activity is not the task root and the intent is a plain launcher start
        // (ACTION_MAIN with CATEGORY_LAUNCHER), the app is already running in this task. This copy
        // then finishes at once and returns before recording the launch event, creating the
        // handler or starting any timer.
        if (!isTaskRoot())
        {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action))
            {
                finish();
                return;
            }
        }

        SCADAHelper.recordEvent("app_launch");
        // The handler is created here on the main thread, so runnables posted to it from the login
        // callbacks run on the main thread.
        mHandler = new Handler();

        EventBusUtil.register(this);
        ViseHttpUtil.getInstance().checkTime(BaseApplication.getInstance());
        handleEnter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent counts as no cancel request.
        boolean cancelGdpr = intent != null ? intent.getBooleanExtra("cancel_gdpr_dialog",false) : false;
        if (cancelGdpr) {
            // gdprDialog is cleared after cancel, so a second cancel intent does nothing.
            if (gdprDialog!= null){
                gdprDialog.cancel();
                gdprDialog= null;
            }
        }
    }

    private void handleEnter(){
        // A non-empty payload means this launch came from a push notification click, and that
        // payload replaces the normal timed start. An empty or null result falls through to
        // startTimer.
        String xgEventParam = UbtPushManager.getInstance().getPushClickResultForXG(this);
        LogUtils.d(TAG, "handleEnter():"+xgEventParam);
        if (!TextUtils.isEmpty(xgEventParam)){ // 通知推送
            switchToFuckActivity(xgEventParam);
        }
        else{
            startTimer();
        }
    }
    /**
     * 跳推送打开activity
     * @param xgEventParam
     */
    private void switchToFuckActivity(String xgEventParam) {
        // The payload is JSON: "t" picks the target and "v" carries a URL. Type "1" opens
        // PushSwitchActivity with the URL as "push_url". Type "2" hands the URL to whatever
        // handles ACTION_VIEW and then finishes. Other types and parse failures use the timed start.
        try {
            JSONObject js = new JSONObject(xgEventParam);
            String type = js.optString("t");
            if("1".equals(type)) {
              // optString gives a default instead of throwing when "v" is missing, so the target
              // screen still opens.
              String url = js.optString("v");
                HashMap<String, String> map = new HashMap<>();
                map.put("push_url", url);
               /*跳转到展示界面*/
                ActivityRoute.toAnotherActivity(this, PushSwitchActivity.class, map, true);
            } else  if("2".equals(type) ) {
               String url = js.optString("v");
                Intent  intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri    uri  = Uri.parse(url);
                intent.setData(uri);
                // startActivity throws if no app handles the URI; the catch below then falls back
                // to startTimer, and finish is not reached.
                startActivity(intent);
                finish();
            } else {
                startTimer();
            }

        } catch (Exception e) {
            startTimer();
        }
    }

    private void startTimer() {
        // Waits 500 ms, then runs process on the main thread. The Disposable is kept so that
        // onDestroy can cancel a pending timer, and process never runs for a destroyed activity.
        disposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    process();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that doThirdLogin may have left showing, and unregisters to
        // match the EventBus registration in onCreate.
        LoadingDialog.dismiss(this);
        EventBusUtil.unregister(this);
        if (disposable != null){
            disposable.dispose();
        }
    }

    private void process() {
        // A missing key defaults to true, so a fresh install sees the guide; NewGuidActivity
        // writes false when the user leaves it.
        boolean isFirstEnter = SPUtils.getInstance().getBoolean("isFirstEnter", true);

        LogUtils.d(TAG, "process():"+isFirstEnter);
        if (isFirstEnter) {
            ActivityRoute.toAnotherActivity(this, NewGuidActivity.class, true);
        } else {
            // Any error code from the token check sends the user to the login route.
            TVSWrapBridge.tvsTokenVerify(new TVSWrapBridge.TVSWrapCallback() {
                @Override
                public void onError(int errorCode) {
                    gotoActivity("/login/LoginActivity", false);
                }

                @Override
                public void onSuccess(Object info) {
                    // The account info is read again from TVSWrapBridge rather than from the
                    // callback argument. The same object is stored first and then used for the
                    // login request.
                    TVSWrapAccountInfo mTVSWrapAccountInfo = TVSWrapBridge.getTVSAccountInfo();
                    saveTVSLoginInfo(mTVSWrapAccountInfo);
                    doThirdLogin(mTVSWrapAccountInfo);
                }
            });
        }
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public int getContentViewId() {
        return 0;
    }

    @Override
    public int setStutasColoerType() {
        return R.color.base_bg_color;
    }

    @Override
    public void getUserInfoCompleted() {

    }

    @Override
    public void updateLanguageCompleted() {

    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected boolean isShowToolbar() {
        return false;
    }

    /**
     * Copies five account fields into a TVSLoginInfo and keeps it in two places: saved under
     * "sp_tvs_info" for later launches and set on BaseApplication for the running process.
     */
    protected void saveTVSLoginInfo(TVSWrapAccountInfo mTVSWrapAccountInfo) {
        TVSLoginInfo mTVSLoginInfo = new TVSLoginInfo();
        mTVSLoginInfo.setAppId(mTVSWrapAccountInfo.getAppID());
        mTVSLoginInfo.setLoginType(mTVSWrapAccountInfo.getLoginType());
        mTVSLoginInfo.setAccessToken(mTVSWrapAccountInfo.getAccessToken());
        mTVSLoginInfo.setOpenId(mTVSWrapAccountInfo.getOpenID());
        mTVSLoginInfo.setTvsId(mTVSWrapAccountInfo.getTvsID());
        SPUtils.getInstance().saveObject("sp_tvs_info", mTVSLoginInfo);
        BaseApplication.getInstance().setTvLoginInfo(mTVSLoginInfo);
    }

    private void doThirdLogin(TVSWrapAccountInfo mTVSWrapAccountInfo) {
        LogUtils.d("permission_change", "WelcomeActivity-doThirdLogin");
        // Both posted callbacks below dismiss this dialog, so every result closes it; onDestroy
        // dismisses it as well.
        LoadingDialog.show(this);
        String openId = mTVSWrapAccountInfo.getOpenID();
        String loginType = mTVSWrapAccountInfo.ubtLoginType();
        String accessToken = mTVSWrapAccountInfo.getAccessToken();
        String appId = mTVSWrapAccountInfo.getAppID();
        String ubtAppId = UBTAuthenticationProxy.getAPP_ID();
        // Sends the TVS access token, TVS app id, login type and open id, plus the app's own
        // authentication id, and receives the result through LoginCallback.
        new LoginProxy().doThirdLogin(accessToken,appId,loginType,openId,ubtAppId, new LoginProxy.LoginCallback() {
            @Override
            public void onError(final String error) {
                UbtLog.d(TAG, "onError:" + error);
                // Posted to mHandler so that the dialog, toast and navigation run on the main
                // thread.
                mHandler.post(()-> {
                    LoadingDialog.dismiss(WelcomeActivity.this);
                    ToastUtils.showShortToast(R.string.login_fail);
                    gotoActivity("/login/LoginActivity",false);
                });
            }

            @Override
            public void onSuccess(final String response) {
                UbtLog.d(TAG, "onResponse");
                mHandler.post(()->{
                    LoadingDialog.dismiss(WelcomeActivity.this);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when "token" or "user" is missing; the
                        // catch below routes that to onError, which shows the failure toast and
                        // opens login. If "token" is present but "user" is missing, the token has
                        // already been saved.
                        String token = jsonObject.getString("token");
                        saveThirdLoginToken(token);

                        // getString returns a nested object as its JSON text, which
                        // saveThirdLoginUserId parses into a UserModel.
                        String userId = jsonObject.getString("user");
                        saveThirdLoginUserId(userId);
                        // Sent only after both the token and the user have been stored.
                        EventBusUtil.sendEvent(new Event<>(EventBusUtil.EVENT_LOGIN_SUCCESS));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // onError posts again to mHandler, so the failure handling runs in a later
                        // main-thread message.
                        onError(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * 存储
     * @param response
     */
    public void saveThirdLoginToken(String response) {
        String tokenResponse = response;
        try {
            // A parse error here is only printed: nothing is stored and the caller carries on.
            JSONObject jsonObject = new JSONObject(tokenResponse);
            String token = jsonObject.getString("token");
            SPUtils.getInstance().put("sp_login_token", token);
            LogUtils.d("hdf","spToken saved");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void saveThirdLoginUserId(String response) {

        UserModel userModel = GsonImpl.get().toObject(response, UserModel.class);
        UbtLog.d(TAG, "saveThirdLoginUserId:" + userModel.toString());

        // Stores the user id, image and nickname under separate keys and the whole model under
        // "sp_user_info". It then sets the model on BaseApplication so the saved user and the
        // in-memory user match.
        SPUtils.getInstance().put("sp_login_userId", userModel.getUserId());
        SPUtils.getInstance().put("sp_user_image", userModel.getUserImage());
        SPUtils.getInstance().put("sp_user_nickname", userModel.getNickName());
        SPUtils.getInstance().saveObject("sp_user_info", userModel);
        BaseApplication.getInstance().setUserModel(userModel);

    }

    /**
     * Delivered on the main thread. Only EVENT_TVS_GET_DEVICES is handled; other codes and null
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event event) {
        if (event == null)
            return;
        switch (event.getCode()) {
            case EventBusUtil.EVENT_TVS_GET_DEVICES: {
                checkUserPactInfo(1);
            }
            break;
        }
    }

    public void getAndroiodScreenProperty()
    {
        WindowManager wm = (WindowManager)
                this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽度（像素）
        int screenHeight = dm.heightPixels; // 屏幕高度（像素）
        float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi; // 屏幕密度dpi（120 / 160 / 240）
        // 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        int screenWidthDip = (int)(screenWidth / density); // 屏幕宽度(dp)
        // Pixel sizes are divided by density and the int cast drops any fraction. For example,
        // 1080 by 1920 px at density 3.0 gives 360 by 640 dp.
        int screenHeightDip = (int)(screenHeight / density); // 屏幕高度(dp)

        Log.d("h_bl", "屏幕宽度（像素）：" + screenWidth);
        Log.d("h_bl", "屏幕高度（像素）：" + screenHeight);
        Log.d("h_bl", "屏幕密度（0.75 / 1.0 / 1.5）：" + density);
        Log.d("h_bl", "屏幕密度dpi（120 / 160 / 240）：" + densityDpi);
        Log.d("h_bl", "屏幕宽度（dp）：" + screenWidthDip);
        Log.d("h_bl", "屏幕高度（dp）：" + screenHeightDip);
        // Only logs these values; the method returns nothing and changes no state.
        Log.d("h_bl", "test：" + getResources().getInteger(R.integer.test));
    }

}

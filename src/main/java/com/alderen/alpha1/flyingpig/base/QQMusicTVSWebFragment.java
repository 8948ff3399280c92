/*
 * Hosts a TVS web view that shows a music page for the currently selected device and switches the
 * screen between loading, success, error, unbound, authorization and expired state views.
 * initViews wires the controller with device info and two listeners, reads the page type and URL
 * from the arguments, then calls checkQQMusic, which loads the URL only when bound devices exist.
 * The UI listener tracks progress and load errors to pick the success or error view, and the
 * business listener reacts to page actions such as cancel, account expiry and play requests. A
 * play request passes a device-version check, with a network query when the cached check fails,
 * before doPlay checks the device is online and sends the semantic to it. EventBus events re-run
 * checkQQMusic or rebuild the device info and reload.
 */
package com.alderen.alpha1.flyingpig.base;

import android.app.Dialog;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.web.TVSWebController;
import com.tencent.ai.tvs.web.TVSWebView;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.data.model.PlayStatusModel;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;
import com.alderen.alpha1.flyingpig.stateview.ErrorState;
import com.alderen.alpha1.flyingpig.stateview.LoadingState;
import com.alderen.alpha1.flyingpig.stateview.QQMusicAuthState;
import com.alderen.alpha1.flyingpig.stateview.QQMusicExpirseState;
import com.alderen.alpha1.flyingpig.stateview.QQMusicUnbindState;
import com.alderen.alpha1.flyingpig.tvs.TVSBusiness;
import com.alderen.alpha1.flyingpig.utils.CheckVersionTon;
import com.alderen.alpha1.flyingpig.utils.DialogUtil;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.utils.UbtWebHelper;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapConstant;
import com.alderen.robot.dmsdk.TVSWrapType;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.ubtech.utilcode.utils.network.NetworkHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class QQMusicTVSWebFragment extends AbstractFragment  {
    private String TAG="QQMusicTVSWeb";

    /**
     * Request code passed to startActivityForResult in onPickFile and matched in onActivityResult,
     * so the file-chooser result is routed back to the controller.
     */
    public static final int ACTIVITY_RESULT_CODE_FILECHOOSER = 1000;
    /**
     * Elapsed-realtime stamp of the latest progress callback; onLoadFinished's timer compares
     * against it to require 200 ms without progress.
     */
    private long mLastLoadProgress;
    /**
     * Pending timer from onLoadFinished; disposed before a new one is created and in
     * onDestroyView.
     */
    private Disposable mDisposable;
    /**
     * Set by onLoadError and cleared by onLoadStarted; a finished load with this flag set shows
     * the error view.
     */
    private boolean mLoadError;
    private TVSWebController mWebViewController;
    /**
     * Filled from the TVS_WEB_URL argument in initViews and loaded by checkQQMusic and
     * checkQQMusicAuth; stays empty when there are no arguments.
     */
    public String url = "";
    private Bundle mBundle;
    /**
     * QQMUSIC (0) opens navigations to other URLs in a new activity; QQMusicPlayDETAIL (1) copies
     * page titles into the host title bar.
     */
    private int type = QQMUSIC;
    public static final int QQMUSIC = 0;
    public static final int QQMusicPlayDETAIL = 1;
    /**
     * True once the page reports musicAccountExpire; while set, load-finish callbacks leave the
     * expired view in place. Reset before each loadURL.
     */
    private boolean hasShowExpirse = false;

    public static QQMusicTVSWebFragment newInstance() {
        return new QQMusicTVSWebFragment();
    }

    /**
     * The arguments are read in onCreate; without them initViews stops after wiring the controller
     * and loads no URL.
     */
    public static QQMusicTVSWebFragment newInstance(Bundle args) {
        QQMusicTVSWebFragment fragment = new QQMusicTVSWebFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Returns the controller's goBack result; the cancel action finishes the activity when this is
     * false. mWebViewController is only set in initViews, so this needs initViews to have run.
     */
    public boolean webGoBack() {
       return mWebViewController.goBack();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for initViews; null when the fragment was made with the no-argument newInstance.
        mBundle = getArguments();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Does nothing before initViews; the loading view is shown first so the load-finish callbacks
     * can later replace it.
     */
    public void reload() {
        if(mWebViewController == null){
            return ;
        }
        if(loadManager != null) {
           loadManager.showStateView(LoadingState.class);
        }
        mWebViewController.reload();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Combined with the current device serial to build the controller's device info; the same
        // string is used again in checkQQMusic and on CHANGE_PIG_NAME.
        String token = "YOUR_TVS_APP_KEY:YOUR_TVS_ACCESS_TOKEN";

        TVSWebView mTVSWebView = (TVSWebView) findViewById(R.id.tvsWebView);
        mWebViewController = mTVSWebView.getController();
        mWebViewController.setDeviceInfo(TVSWrapBridge.getDevice(TVSWrapType.SDK,token,AuthLive.getInstance().getCurrentDSn(),""));
        mWebViewController.setUIEventListener(new TVSUIEventListener());
        mWebViewController.setBusinessEventListener(new DemoBusinessEventListener());

        // Listeners are already registered here, so without arguments the type stays QQMUSIC and
        // nothing is loaded.
        if(mBundle == null){
            return ;
        }
        // Default 0 equals QQMUSIC.
        type = mBundle.getInt("TVS_WEB_TYPE", 0);
        url = mBundle.getString("TVS_WEB_URL");
        // Needs the controller and url set above.
        checkQQMusic();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG,"onActivityResult:" + resultCode);
        // The login proxy sees the result first; when it consumes it, the file chooser is not
        // notified.
        if (LoginProxy.getInstance().handleQQOpenIntent(requestCode, resultCode, data)) {
            return;
        }
        // Only the file-chooser request code is forwarded; other results are dropped.
        if(requestCode == ACTIVITY_RESULT_CODE_FILECHOOSER){
            mWebViewController.onPickFileResult(resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_tvs;
    }
    @Override
    public void onDestroyView() {
        // The controller is destroyed and the pending timer disposed before the view goes away, so
        // the timer cannot call showSuccess afterwards.
        mWebViewController.onDestroy();
        if(mDisposable != null){
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void onStateRefresh(View v) {
        // On the auth view, opens TVSWebActivity with the qq_vip title and type 1 only when bound
        // devices exist, otherwise shows a toast; on the error view, shows loading and reloads.
        if(v.getId() == R.id.view_qqmusic_auth){
            List<DeviceInfo> bindDevices = AuthLive.getInstance().getBindDevices();
            if (bindDevices == null || bindDevices.isEmpty()) {
                ToastUtils.showShortToast(getString(R.string.pig_unbind));
            } else {
                SCADAHelper.recordEvent("app_musicLicense_jump");
                ActivityRoute.toAnotherActivity(getActivity(), TVSWebActivity.class, UbtWebHelper.wrapTVSWebData(getString(R.string.qq_vip),"", 1), false);
            }
        }else if(v.getId() == R.id.view_web_error_info){
            if(mWebViewController != null){
                loadManager.showStateView(LoadingState.class);
                mWebViewController.reload();
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
         // Needed for onMessageEvent to receive events.
         return true;
    }
    /**
     * 显示绑定提示弹窗
     */
    private void showUnbindDialog(){
        View view =  LayoutInflater.from(getActivity()).inflate(R.layout.dialog_app_unbind,null);
        final Dialog commonTipDialog = DialogUtil.getCenterDialog(getActivity(), view);
        commonTipDialog.setCancelable(false);
        commonTipDialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonTipDialog.dismiss();
                ARouter.getInstance().build("/config/BindConfigActivity").navigation();

            }
        });
        ((TextView)view.findViewById(R.id.tv_disagree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonTipDialog.dismiss();
            }
        });
        commonTipDialog.show();
    }

    /**
     * Shown when the version check fails or the version query fails; its only button dismisses it
     * and the dismiss listener does nothing.
     */
    final void showVersionDialog(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_check_child_mode, null);
        final Dialog menuDialog = DialogUtil.getMenuDialog(getActivity(), view);
        TextView middleButton = (TextView) view.findViewById(R.id.ubt_dialog_right_btn);
        middleButton.setOnClickListener(v -> menuDialog.dismiss());
        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        menuDialog.show();

    }

    private class TVSUIEventListener implements TVSWebController.UIEventListener{
        @Override
        public void requireUISettings(String s) {
            Log.i("QQMusic_UISetings",s);
        }

        /**
         * In QQMUSIC mode any URL other than TVSWrapConstant.QQMUSIC_URL is opened in a new
         * QQPlayTVSWebActivity with type 1 and true is returned for it; detail mode and the main
         * URL return false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(String s) {
            Log.i("QQMusic_UrlLoading",s);
            if(type == 0){
                if(!s.equals(TVSWrapConstant.QQMUSIC_URL)){
                    ActivityRoute.toAnotherActivity(getActivity(), QQPlayTVSWebActivity.class, UbtWebHelper.wrapTVSWebData("", s, 1), false);
                    return true;
                }
            }
            return false;
        }

        /**
         * Only in detail mode, and only when the host is QQPlayTVSWebActivity, the title goes to
         * its title bar; any exception there is swallowed.
         */
        @Override
        public void onReceiveTitle(String titleStr) {
            Log.i("QQMusic_ReceiveTitle",titleStr);
            if(type == QQMUSIC){
                return ;
            }
            if(type == QQMusicPlayDETAIL){
                try {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof QQPlayTVSWebActivity) {
                        QQPlayTVSWebActivity TVSWebActivity = (QQPlayTVSWebActivity) activity;
                        TVSWebActivity.rl_titlebar.setTitleText(titleStr);
                    }
                } catch (Exception e) {
                }
            }

        }

        /**
         * Only the timestamp is kept; the progress value is just logged.
         */
        @Override
        public void onLoadProgress(int i) {
            Log.i("QQMusic_LoadProgress","progress:" + i);
            mLastLoadProgress = SystemClock.elapsedRealtime();
        }

        /**
         * Clears the error flag so a failure from an earlier load does not carry into this one.
         */
        @Override
        public void onLoadStarted(String url) {
            Log.i("QQMusic_LoadStarted","url:" + url);
            mLoadError = false;
        }

        /**
         * Example: progress at 1000 ms, finish at 1050, timer fires at 1250: 1250 - 1000 = 250 >=
         * 200, so success is shown. With progress at 1100, 1250 - 1100 = 150 and this timer shows
         * nothing.
         */
        @Override
        public void onLoadFinished(String url) {
            Log.i("QQMusic_LoadFinished","url:" + url);
            if(!mLoadError && NetworkHelper.sharedHelper().isNetworkAvailable()) {
                // Show the page only once progress updates have been quiet for 200 ms
                if(mDisposable != null){
                    // Only the latest finish's timer decides.
                    mDisposable.dispose();
                }
                mDisposable = Observable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick ->{
                            if (SystemClock.elapsedRealtime() - mLastLoadProgress >= 200 ) {
                                if(!hasShowExpirse)
                                loadManager.showSuccess();
                            }
                        });
            }else{
                // A load error or missing network shows the error view unless the expired view is
                // up.
                if(!hasShowExpirse)
                loadManager.showStateView(ErrorState.class);
            }

        }

        @Override
        public void onLoadError() {
            // Only sets the flag; onLoadFinished acts on it.
            Log.i("QQMusic_LoadError","error");
            mLoadError = true;
        }
    }

    private class DemoBusinessEventListener implements TVSWebController.BusinessEventListener{


        /**
         * Finishes the activity held in the inherited activity field when it is set.
         */
        @Override
        public void requireCloseWebView() {
            LogUtils.d(TAG,"requireCloseWebView");
            if (activity != null) {
                activity.finish();
            }
        }

        /**
         * The picked file comes back through onActivityResult with
         * ACTIVITY_RESULT_CODE_FILECHOOSER.
         */
        @Override
        public void onPickFile(Intent i) {
            LogUtils.d(TAG,"onPickFile:" + i);
            startActivityForResult(i,ACTIVITY_RESULT_CODE_FILECHOOSER);
        }

        /**
         * Dispatches on "action": cancel goes back or finishes, musicAccountExpire shows the
         * expired view, illegalDevice is only logged, playMusic and playAllMusic with a data
         * object go to the play path, anything else is ignored. UI work is posted through
         * runInSafeUIThread.
         */
        @Override
        public void onReceiveProxyData(JSONObject jsonObject) {
            LogUtils.d("hdf","onReceiveProxyData:" + jsonObject);
            if(jsonObject.optString("action").equals("cancel")){
                runInSafeUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // No history to go back to, so the host activity is closed.
                        if(!webGoBack()){
                            getActivity().finish();
                        }
                    }
                });
                return ;
            }

            if(jsonObject.optString("action").equals("musicAccountExpire")){
                // QQ音乐子帐号过期
                LogUtils.d(TAG,"QQ音乐子帐号过期");
                runInSafeUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set before showing the view so a later load finish does not replace it.
                        hasShowExpirse = true;
                        loadManager.showStateView(QQMusicExpirseState.class);
                    }
                });


                return ;
            }
            if(jsonObject.optString("action").equals("illegalDevice")){
                // 设备没绑定或非法绑定
                LogUtils.d(TAG,"设备没绑定或非法绑定");
                return ;
            }

            // Only the two play actions continue past here.
            if(!"playMusic".equals(jsonObject.optString("action")) && !"playAllMusic".equals(jsonObject.optString("action"))){
                return ;
            }
            JSONObject jsonData = jsonObject.optJSONObject("data");

            if(jsonData == null){
                return ;
            }
            // A current device serial is required; without one the bind prompt is shown instead.
            if(AuthLive.getInstance() != null && !TextUtils.isEmpty(AuthLive.getInstance().getCurrentDSn())) {

                // BaseApplication.isVersionChecking is a shared flag: while a query is in flight,
                // a second play request returns without playing, e.g. two quick taps start one
                // query and drop the second tap.
                if(!CheckVersionTon.checkPigVersion(202)){
                    if (!BaseApplication.isVersionChecking) {
                        BaseApplication.isVersionChecking = true;
                        getNewVersion(jsonData);
                    }
                    return ;
                }
                // Version check passed, so play starts directly.
                doPlay(jsonData);
            }else{
                runInSafeUIThread(new Runnable() {
                    @Override
                    public void run() {
                        showUnbindDialog();
                    }
                });

            }
        }

        @Override
        public void onLoginResult(ELoginPlatform eLoginPlatform, int i) {
            LogUtils.d(TAG,"onLoginResult:" + i);
        }

        @Override
        public void onTokenRefreshResult(ELoginPlatform eLoginPlatform, int i) {
            LogUtils.d(TAG,"onTokenRefreshResult:" + i);
        }
    }

    /**
     * With bound devices, rebuilds device info, clears the expired flag, loads url and shows
     * loading; with none, shows the unbind view and loads nothing. Called from initViews and
     * device or auth events.
     */
    public void checkQQMusic(){
        List<DeviceInfo> bindDevices = AuthLive.getInstance().getBindDevices();
        if (bindDevices != null && !bindDevices.isEmpty()) {
            mWebViewController.setDeviceInfo(TVSWrapBridge.getDevice(TVSWrapType.SDK,"YOUR_TVS_APP_KEY:YOUR_TVS_ACCESS_TOKEN",AuthLive.getInstance().getCurrentDSn(),""));
            hasShowExpirse = false;
            mWebViewController.loadURL(url);
            loadManager.showStateView(LoadingState.class);
        } else {
            loadManager.showStateView(QQMusicUnbindState.class);
        }

    }

    /**
     * Returns with the view unchanged when there is no current device. Otherwise shows loading and
     * asks for the auth state of the current serial: false shows the auth view, true loads url, an
     * error shows the error view.
     */
    public void checkQQMusicAuth(){
        DeviceInfo pigInfo = AuthLive.getInstance().getCurrentDevice();
        if(pigInfo == null){
            LogUtils.d(TAG,"dmsdk|checkQQMusicAuth|pigInfo==:" + pigInfo);
            return ;
        }

        loadManager.showStateView(LoadingState.class);
        TVSWrapBridge.tvsGetQQMusicAuthState(AuthLive.getInstance().getCurrentDSn(), new TVSWrapBridge.TVSWrapCallback<Boolean>() {
            @Override
            public void onError(int code) {
                LogUtils.d(TAG,"dmsdk|checkQQMusicAuth|onError:" + code);
                runInSafeUIThread(new Runnable() {
                    @Override
                    public void run() {
                        loadManager.showStateView(ErrorState.class);
                    }
                });

            }

            @Override
            public void onSuccess(Boolean result) {
                LogUtils.d(TAG,"dmsdk|checkQQMusicAuth|onSuccess:" + result);
                runInSafeUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!result){
                            loadManager.showStateView(QQMusicAuthState.class);
                        }else{
                            hasShowExpirse = false;
                            mWebViewController.loadURL(url);
                        }
                    }
                });

            }
        });
    }

    /**
     * Runs on the main thread. Devices fetched, auth success and auth failure all re-run
     * checkQQMusic; a device name change rebuilds device info and reloads; other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {

        if(event == null){
            return ;
        }

        switch (event.getCode()) {
            case EventBusUtil.EVENT_TVS_GET_DEVICES:
            case EventBusUtil.QQAUTH_SUCCESS:
                checkQQMusic();
                break;
            case EventBusUtil.QQAUTH_FAIL:
                checkQQMusic();
                break;
            case EventBusUtil.CHANGE_PIG_NAME:

                if(mWebViewController != null){
                    mWebViewController.setDeviceInfo(TVSWrapBridge.getDevice(TVSWrapType.SDK,"YOUR_TVS_APP_KEY:YOUR_TVS_ACCESS_TOKEN",AuthLive.getInstance().getCurrentDSn(),""));
                    reload();
                }

                break;
        }
    }

    /**
     * When the device reports a non-empty player activity with play info, asks the page to play
     * that mediaId through h5Play; failures and incomplete status are ignored.
     */
    public void query() {
        TVSBusiness.queryDeviceStatus(new TVSBusiness.TVSBusinessListener() {
            @Override
            public void onTVSBusinessSuccess(String json) {

                PlayStatusModel playStatusModel = TVSBusiness.jsonPlayStatus(json);
                LogUtils.d("hdf","queryDeviceStatus:" + (playStatusModel != null && playStatusModel.AudioPlayer != null ? playStatusModel.AudioPlayer.playerActivity : null));
                if(playStatusModel == null || (playStatusModel.AudioPlayer == null || TextUtils.isEmpty(playStatusModel.AudioPlayer.playerActivity)
                || playStatusModel.AudioPlayer.playInfo == null )){
                    return ;
                }
                TVSBusiness.h5Play(mWebViewController, playStatusModel.AudioPlayer.playInfo.mediaId);
            }

            @Override
            public void onTVSBusinessFail(int errorCode) {
            }
        });
    }

    private void getNewVersion(final JSONObject jsonData){
        // TreeMap keeps the parameters in key order before they are turned into the HMAC query
        // string.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("serialNumber", AuthLive.getInstance().getCurrentDSn());
        // QueryDeviceSoftwareVersion
        new RequestUtil().doGet( "https://api.service.example/api/app/device/queryDeviceSoftwareVersion" + HmacShalUtil.getUrlHmacParam(map), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The shared flag is cleared first in both callbacks so the next play request can
                // query again.
                BaseApplication.isVersionChecking = false ;
                runInSafeUIThread(() -> showVersionDialog());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseApplication.isVersionChecking = false ;
                try {
                    String str = response.body().string();
                    JSONObject jsonObject = new JSONObject(str);
                    JSONObject modelsObject = jsonObject.getJSONObject("models");
                    String tempVers = modelsObject.getString("deviceSoftwareVersion");
                    // A blank version leaves the stored one unchanged, so the recheck below uses
                    // the old value.
                    if(tempVers.trim().length() > 0){
                        AuthLive.getInstance().getCurrentDevice().setdSoftVersion(tempVers);
                    }
                    // Same threshold as onReceiveProxyData: passing now plays the pending data,
                    // failing shows the version dialog.
                    if (!CheckVersionTon.checkPigVersion(202)) {
                        runInSafeUIThread(() -> showVersionDialog());
                    }else{
                        doPlay(jsonData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runInSafeUIThread(() -> showVersionDialog());
                }
            }
        });

    }

    /**
     * The online query and audioPlay run independently: the semantic is sent right after the query
     * is started, not after its result. An OFFLINE status or a failed query shows the offline
     * dialog; an empty semantic sends nothing.
     */
    final void doPlay(JSONObject jsonData){
        TVSBusiness.queryDeviceOnline(new TVSBusiness.TVSBusinessListener() {
            @Override
            public void onTVSBusinessSuccess(String s) {
                Log.i("doPlay",s);
                try {
                    JSONObject stateObject = new JSONObject(s);
                    if(stateObject.getString("status").equals("OFFLINE")){
                        showOfflineDialog();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onTVSBusinessFail(int errorCode) {
                runInSafeUIThread(new Runnable() {
                    @Override
                    public void run() {
                        showOfflineDialog();
                    }
                });
            }
        });

        String semantic = jsonData.optString("semantic");
        if(!TextUtils.isEmpty(semantic)) {
            TVSBusiness.audioPlay(semantic);
        }

    }
}

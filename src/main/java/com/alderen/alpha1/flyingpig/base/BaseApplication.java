/*
 * Acts as the Android application object: it initializes app-wide services only in the main
 * process and keeps process-wide static state such as the signed-in user, the top activity and a
 * count of started activities. A lifecycle callback counts activities to tell when the app goes to
 * the background and comes back, and records a front or back event each time. Bluetooth connect
 * and data callbacks from UbtBleManager are turned into Event objects posted through EventBusUtil.
 * Events received from the bus start the service, refresh the bind list or show a forced-logout
 * dialog. Font scale is pinned by overriding getResources.
 */
package com.alderen.alpha1.flyingpig.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sobot.chat.conversation.SobotChatActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.yunxiaowei.dmsdk.cpaa.qqmusic.QQMusicAuthAgent;
import com.tqzhang.stateview.core.LoadState;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.config.UpdateFlyPigProxy;
import com.alderen.alpha1.flyingpig.data.model.TVSLoginInfo;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.login.LoginActivity;
import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;
import com.alderen.alpha1.flyingpig.start.NewGuidActivity;
import com.alderen.alpha1.flyingpig.start.WelcomeActivity;
import com.alderen.alpha1.flyingpig.stateview.ErrorState;
import com.alderen.alpha1.flyingpig.stateview.LoadingState;
import com.alderen.alpha1.flyingpig.stateview.QQMusicAuthState;
import com.alderen.alpha1.flyingpig.stateview.QQMusicExpirseState;
import com.alderen.alpha1.flyingpig.stateview.QQMusicUnbindState;
import com.alderen.alpha1.flyingpig.utils.CommendUtil;
import com.alderen.alpha1.flyingpig.utils.DialogUtil;
import com.alderen.alpha1.flyingpig.utils.OSUtils;
import com.alderen.alpha1.flyingpig.utils.ReportUtil;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.utils.SobotUtil;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.alderen.alpha1.flyingpig.xingepush.XGListener;
import com.alderen.baselib.BlueTooth.BTReadData;
import com.alderen.baselib.model1E.UserModel;
import com.alderen.baselib.utils.ByteHexHelper;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.ubtech.utilcode.utils.network.NetworkHelper;
import com.velrerix.blelib.UbtBleConnectListener;
import com.velrerix.blelib.UbtBleManager;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Registers itself as the BLE listener in initAppForMainProcess, so the five listener callbacks
 * below only fire in the main process after onCreate.
 */
public class BaseApplication extends Application implements UbtBleConnectListener {
    /**
     * Font scale forced on every Resources returned by getResources, whatever the system font size
     * setting is.
     */
    public static final float TEXT_FRONT_SCALE = 1.1f;
    public static Boolean createActivity = false;
    public static final String TAG = "FlyPig";
    private AlphaApplicationValues.Thrid_login_type mCurrentTreadLoginType = null;
    /**
     * Last activity to reach onResume; it is the host for the forced-logout dialog and is read by
     * back2App before the returning activity resumes.
     */
    public static Activity mTopActivity;
    /**
     * Set by leaveApp when the started-activity count drops to zero and cleared by back2App on the
     * next onActivityStarted.
     */
    private static boolean isRunInBackground = false;
    private static XGListener xgListener;
    public static boolean isHomePopToasted;
    public static boolean isVersionChecking;
    public static String robotBindNickName = "";
    public static String robotBindIconPath = "";

    /**
     * Shared by doRestartApp and doCrashErrorRestartApp, so a call to either one counts against
     * the 500 ms window of the other.
     */
    private static Date lastTime_tryRestart = null;


    private static BaseApplication instance ;   //全局引用
    public static Context mContext = null;

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; zero means no
     * activity is visible.
     */
    public static int mStateActivityCount = 0;


    private static UserModel userModel;


    /** 获取当前实例 */
    public static synchronized BaseApplication getInstance(){
        // Stays null in any process other than the main one, and also during InitBaseLib.init,
        // because it is assigned only after that call returns.
        return instance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d("onConfigurationChanged", "aa:" + newConfig.fontScale);

        // A system font change arrives here; calling getResources writes the fixed scale back into
        // the shared configuration before the superclass handles it. For example, a system scale
        // of 1.3 is reset to 1.1.
        if (newConfig.fontScale != TEXT_FRONT_SCALE) {
            getResources();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // The configuration is changed in place and pushed with updateConfiguration, so later
        // lookups through these Resources use 1.1; when it already equals 1.1 nothing is updated.
        if (configuration.fontScale != TEXT_FRONT_SCALE) {
            configuration.fontScale = TEXT_FRONT_SCALE; //设置默认字体大小
            LogUtils.d("onConfigurationChanged", "getResources:" + configuration.fontScale);

            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return resources;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isHomePopToasted = false;

        // onCreate runs once for every process the app starts, so the work is split by process
        // name here.
        checkStartProcess();

    }



    private void checkStartProcess() {
        String processName = OSUtils.getProcessName(this, android.os.Process.myPid());
        // If the process name can't be found, nothing is initialized, and getInstance and mContext
        // stay null.
        if (TextUtils.isEmpty(processName)) {
            return;
        }

        // Only the process whose name equals the package name is the main process; other processes
        // of the app skip all SDK setup and the timezone report.
        if (processName.equals(this.getPackageName())) {
            initAppForMainProcess();
            ReportUtil report = new ReportUtil();
            report.reportTimezone(this);
        }

    }

    private void initAppForMainProcess() {
        InitBaseLib.init(this);
        instance = this;
        mContext = this;
        xgListener = new XGListener();
        NetworkHelper.sharedHelper().registerNetworkSensor(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // From here on, BLE results reach the listener methods of this class and are rebroadcast
        // as events.
        UbtBleManager.getInstance().setBleConnectListener(this);

        // Needed for onReceiveEvent to receive login, unauthorized and batch-bind events.
        EventBusUtil.register(this);

        initLoadState();


        TVSWrapBridge.init(this, new QQMusicAuthAgent.BusinessListener() {
            @Override
            public void onBindCallback(int status) {
                // Status 2 also posts QQAUTH_SUCCESS so screens waiting on authorization can
                // refresh; statuses other than 0, 1 and 2 record nothing.
                switch (status) {
                    case 0:
                        SCADAHelper.recordEvent("app_musicLicense_enter");
                        break;
                    case 1:
                        SCADAHelper.recordEvent("app_musicLicense_failure");
                        break;
                    case 2:
                        SCADAHelper.recordEvent("app_musicLicense_success");
                        EventBusUtil.sendEvent(new Event<String>(EventBusUtil.QQAUTH_SUCCESS));
                        break;
                }


            }
        });
        initActivityLife();
        initSkin(this);
        initConnectClient();
        LitePal.initialize(this);
        // This second lifecycle callback is registered after the one in initActivityLife, so for
        // each activity event the counting callback runs first.
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());

        /**
         * SCADA初始化
         */
        SCADAHelper.initSCADA(this, AuthLive.getInstance().getUserId(), false);
        SobotUtil.initSobotSDK(this);

        // The three guide flags are loaded from shared preferences only in the main process; in
        // other processes they keep their false initial values.
        HASCREATEGUIDE = SPUtils.getInstance().getBoolean("create_guide", false);
        HASCREATE = SPUtils.getInstance().getBoolean("inter_create",false);
        HASINTERLOCTIONGUIDE = SPUtils.getInstance().getBoolean("interloction_guide",false);
    }

    public static Context getmContext() {
        return mContext;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public AlphaApplicationValues.Thrid_login_type getCurrentThridLoginType() {
        return mCurrentTreadLoginType;
    }


    public void doExitApp(boolean bForceClearUserInfo) {
        // Only a true argument ends the process; with false the call does nothing.
        if (bForceClearUserInfo) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);

        }
    }

    public static boolean isBackground(){
        return mStateActivityCount==0;
    }

    public void doRestartApp(){
        Date now = new Date(System.currentTimeMillis());
        float date_gap = 500.0f;
        // The first call has no earlier timestamp and keeps the default gap of 500, which passes
        // the check. A second call 300 ms later gets a gap of 300 and returns early; the timestamp
        // is updated either way, so calls kept closer than 500 ms apart keep being held back.
        if(lastTime_tryRestart!=null){
            date_gap = now.getTime()-lastTime_tryRestart.getTime();
        }
        lastTime_tryRestart  = now;
        //2次重启时间间隔不足500毫秒，则暂停执行
        if(date_gap<500){
            return;
        }
    }

    public void doCrashErrorRestartApp(){
        Date now = new Date(System.currentTimeMillis());
        float date_gap = 500.0f;
        if(lastTime_tryRestart!=null){
            date_gap = now.getTime()-lastTime_tryRestart.getTime();
        }
        lastTime_tryRestart  = now;
        //2次重启时间间隔不足500毫秒，则暂停执行
        if(date_gap<500){
            return;
        }
    }

    //注册前后台切换事件
    private void initActivityLife(){
        // Start and stop are used for the count, not resume and pause. When one app activity opens
        // another, the new one starts before the old one stops, so the count goes 1, 2, 1 and
        // never reaches zero between screens.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                UbtLog.d(TAG,"mStateActivityCount create = "+ mStateActivityCount + activity);
                if (activity instanceof SobotChatActivity) {
                    SCADAHelper.recordEvent("app_client_enter");
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Incremented before the background check, so isBackground() is already false when
                // back2App runs.
                mStateActivityCount++;
                UbtLog.d(TAG,"mStateActivityCount start = "+ mStateActivityCount + activity);
                if (isRunInBackground) {
                    back2App(activity);
                }


            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = activity;
                UbtLog.d(TAG,"mStateActivityCount resume = "+ mStateActivityCount + activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                UbtLog.d(TAG,"mStateActivityCount pause = "+ mStateActivityCount + activity);

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only the stop that brings the count to zero counts as leaving the app. With two
                // activities started, the first stop gives 1 and does nothing; the second gives 0
                // and calls leaveApp.
                mStateActivityCount--;
                UbtLog.d(TAG,"mStateActivityCount stop = "+ mStateActivityCount + activity);
                if (0 == mStateActivityCount) {
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                UbtLog.d(TAG,"mStateActivityCount saveInstanceState = "+ mStateActivityCount + activity);

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                UbtLog.d(TAG,"mStateActivityCount destroy = "+ mStateActivityCount + activity);
                if (activity instanceof SobotChatActivity) {
                    SCADAHelper.recordEvent("app_client_quit");
                }

            }
        });
    }

    private boolean checkActivityType(Activity activity ){
        if(activity!=null){
            String clsName  = activity.getClass().getName();
            // Matches by class-name prefix, so activities from third-party libraries, such as the
            // chat SDK screen, return false.
            if(!TextUtils.isEmpty(clsName)&&clsName.startsWith("com.alderen.alpha")){
                return true;
            }
        }

        return false;
    }

    private void back2App(Activity activity) {
        isRunInBackground = false;
        // mTopActivity still holds the activity resumed before the app went to the background,
        // because the returning activity has started but not yet resumed. The network check is
        // skipped for the login, guide and welcome screens and for activities outside the app
        // package, while "app_front" is recorded every time.
        if(!(mTopActivity instanceof LoginActivity || mTopActivity instanceof NewGuidActivity || mTopActivity instanceof WelcomeActivity)
                && checkActivityType(activity)){
            NetworkHelper.sharedHelper().isNetworkAvailable();
        }
        //app_front
        SCADAHelper.recordEvent("app_front");
    }

    public UserModel getUserModel() {
        // Loaded lazily from the "sp_user_info" preference object and cached in a static field for
        // the whole process.
        if (userModel == null) {
            userModel = (UserModel) SPUtils.getInstance().readObject("sp_user_info");
        }
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        // Changes only the in-memory cache; passing null makes the next getUserModel read storage
        // again.
        BaseApplication.userModel = userModel;
    }


    private static TVSLoginInfo tvsLoginInfo;


    public void setTvLoginInfo(TVSLoginInfo tvsInfo) {
        BaseApplication.tvsLoginInfo = tvsInfo;
    }


    public TVSLoginInfo getTvLoginInfo() {
        if (null == tvsLoginInfo) {
            // Same lazy pattern as getUserModel, using the "sp_tvs_info" key.
            tvsLoginInfo = (TVSLoginInfo) SPUtils.getInstance().readObject("sp_tvs_info");
        }
        return tvsLoginInfo;
    }

    private void leaveApp(Activity activity) {
        isRunInBackground = true;
        //app_back
        SCADAHelper.recordEvent("app_back");
    }


    @Override
    public void connectFailed(int errorCode) {
        LogUtils.d("ble_connect", "BaseApplication-connectFailed-event-EVENT_BLE_CONNECT_FAIL");
        Event<Object> event = new Event<Object>(EventBusUtil.EVENT_BLE_CONNECT_FAIL);
        event.setData(errorCode);
        EventBusUtil.sendEvent(event);
    }

    @Override
    public void connectSuccess(BluetoothDevice device) {
        LogUtils.d("ble_connect", "BaseApplication-connectSuccess-event-EVENT_BLE_CONNECT_SUCCESS");
        EventBusUtil.sendEvent(new Event<String>(EventBusUtil.EVENT_BLE_CONNECT_SUCCESS));
    }

    @Override
    public void receiverDataFromRobot(BTReadData data) {
        // The bytes are decoded with the platform default charset only for the log line; the event
        // carries the original BTReadData.
        String datas = new String(data.getDatas());
        Log.i("Ble_read:","cmd:"+ByteHexHelper.byteToHexString(data.getPack().getmCmd())+"=="+ datas);
        Event<Object> event = new Event<Object>(EventBusUtil.EVENT_BLE_RECIVE_DATA);
        event.setData(data);
        EventBusUtil.sendEvent(event);
    }

    @Override
    public void sendDataFailed(String result) {
        Log.i("Ble_sendFailed:", "result:" + result);

        Event<Object> event = new Event<Object>(EventBusUtil.EVENT_BLE_SEND_FAIL);
        event.setData(result);
        EventBusUtil.sendEvent(event);
    }

    @Override
    public void sendDataSuccess(String result) {
        Log.i("Ble_success:", result);
        Event<Object> event = new Event<Object>(EventBusUtil.EVENT_BLE_SEND_SUCCESS);
        event.setData(result);
        EventBusUtil.sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event event) {
        if(event==null){
            return;
        }
        // Runs on the main thread because of ThreadMode.MAIN; codes not listed are ignored.
        switch (event.getCode()) {
            case EventBusUtil.EVENT_LOGIN_SUCCESS:
                initService();
                TVSManager.INSTANCE.getFlyPigBindListFromTvs();
                break;
            case EventBusUtil.SERVER_RESPONSE_UNAUTHORIZED:
                //token 过期
                showForceOfflineDialog("账号授权已过期，请重新登录");
                break;
            case EventBusUtil.EVENT_BACTH_BIND:
                TVSManager.INSTANCE.getFlyPigBindList();
                break;
        }
    }

    private void initService() {
        //启动service服务
        final Intent intent = new Intent();
        // The Intent is empty, so the enqueued work gets no extras.
        StartUpService.enqueueWork(this, intent);
    }

    /**
     * Prevents a second dialog from stacking when several unauthorized responses arrive while one
     * is showing; cleared on dismiss or when the button is pressed.
     */
    private boolean isShowForceOfflineDialog;

    private void showForceOfflineDialog(String errStr) {
        if (mTopActivity == null) {
            return;
        }
        View offlineView = LayoutInflater.from(this).inflate(R.layout.dialog_has_title, null);
        final Dialog offDialog = DialogUtil.getMenuDialog(mTopActivity, offlineView);
        TextView doneTV = offlineView.findViewById(R.id.ubt_dialog_right_btn);
        doneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowForceOfflineDialog = false;
                CommendUtil.doLogout(BaseApplication.this);
            }
        });
        // The dialog can't be cancelled with back or an outside tap, so the only way out is the
        // button that logs out.
        offDialog.setCancelable(false);
        offDialog.setCanceledOnTouchOutside(false);
        offDialog.setOnDismissListener(dialog -> isShowForceOfflineDialog = false);
        // The dialog is built before this check, but it is shown only when none is already open
        // and the top activity is alive, not finishing and not the login screen.
        if (isShowForceOfflineDialog || mTopActivity == null || mTopActivity instanceof LoginActivity || mTopActivity.isDestroyed() || mTopActivity.isFinishing()) {
            return;
        }
        offDialog.show();
        isShowForceOfflineDialog = true;
    }

    public Boolean HASCREATEGUIDE = false;
    public Boolean HASCREATE = false;
    public Boolean HASINTERLOCTIONGUIDE = false;


    public void updateFlyPig(int position, String newName) {
        ArrayList<DeviceInfo> deviceList = AuthLive.getInstance().getBindDevices();
        // Rejects positions past the end; for example, position 2 with two bound devices returns
        // because 2 <= 2.
        if (deviceList == null || deviceList.size() <= position) {
            return;
        }
        DeviceInfo deviceInfo = deviceList.get(position);
        String bluetoothName = deviceInfo.getBluetoothName();
        String hardwareVersion = deviceInfo.getdHardVersion();
        String softwareVersion = deviceInfo.getdSoftVersion();
        String dSN = deviceInfo.getdSN();
        UpdateFlyPigProxy proxy = new UpdateFlyPigProxy();
        proxy.updateFlyPig(bluetoothName, hardwareVersion, softwareVersion, newName, dSN, new UpdateFlyPigProxy.UpdateFlyPigCallback() {
            @Override
            public void onSuccess(String result) {
                // Proxy callbacks are posted to the main looper, so the list and the current
                // device change on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            UbtLog.d("ConfigWifiActivity", "ConfigWifiActivity|updateFlyPig|onSuccess:" + result);
                            ArrayList<DeviceInfo> deviceList = AuthLive.getInstance().getBindDevices();
                            // The bind list is fetched and bounds-checked again because it may
                            // have changed while the request was pending.
                            if (deviceList == null || deviceList.size() <= position) {
                                return;
                            }
                            deviceList.get(position).setdName(newName);
                            DeviceInfo currentDevice = AuthLive.getInstance().getCurrentDevice();
                            // Devices are matched by serial number; the rename event is sent only
                            // when the renamed device is the current one. Any exception in this
                            // block is caught and ignored, so no event follows.
                            if (currentDevice.getdSN().equals(deviceList.get(position).getdSN())) {
                                currentDevice.setdName(newName);
                                EventBusUtil.sendEvent(new Event<String>(EventBusUtil.CHANGE_PIG_NAME));
                            }
                        }catch (Exception e){

                        }

                    }
                });
            }

            @Override
            public void onError(String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            UbtLog.d("ConfigWifiActivity", "ConfigWifiActivity|updateFlyPig|onError:" + msg);
                            ToastUtils.showShortToast("修改失败");
                        }catch (Exception e){

                        }

                    }
                });
            }
        });

    }


    public void initSkin(Context context) {
    }


    private void initLoadState() {
        // Registers the error, loading and three music-authorization page states, with the loading
        // state shown by default.
        new LoadState.Builder()
                .register(new ErrorState())
                .register(new LoadingState())
                .register(new QQMusicUnbindState())
                .register(new QQMusicAuthState())
                .register(new QQMusicExpirseState())
                .setDefaultCallback(LoadingState.class)
                .build();
    }

    public void initConnectClient() {
    }
}

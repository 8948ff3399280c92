/*
 * Screen that starts Bluetooth pairing with a nearby device. The start button checks that
 * Bluetooth is on, or else offers to open its settings, and on Android M and later asks for
 * location permission before showing PigListDialog with the scanned devices. Picking a device
 * stops the scan, starts a connection and arms a 15-second timeout, and connect results arrive as
 * EventBus events on the main thread. On success it navigates to /config/ConfigWifiActivity with
 * onlyConfigNet; on failure or timeout it closes the list and shows a toast. mIBleConnecting,
 * connDisposable and pigListDialog are shared by the click, event and timer paths, and needSkip
 * chooses between a skip and a back toolbar action.
 */
package com.alderen.alpha1.flyingpig.config;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseActivity;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.gdpr.GDPRLogoutActivity;
import com.alderen.alpha1.flyingpig.gdpr.GdprGuardianActivity;
import com.alderen.alpha1.flyingpig.gdpr.GdprGuardianConfirmActivity;
import com.alderen.alpha1.flyingpig.gdpr.GdprSixteenActivity;
import com.alderen.alpha1.flyingpig.login.LoginActivity;
import com.alderen.alpha1.flyingpig.main.OnPigListItemClickListener;
import com.alderen.alpha1.flyingpig.main.PigListDialog;
import com.alderen.alpha1.flyingpig.presenter.MainContact;
import com.alderen.alpha1.flyingpig.presenter.MainPrenster;
import com.alderen.alpha1.flyingpig.start.WelcomeActivity;
import com.alderen.alpha1.flyingpig.utils.ImageUtils;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.alderen.alpha1.flyingpig.widget.dialog.UBTBaseDialog;
import com.alderen.alpha1.flyingpig.widget.dialog.UBTSubTitleDialog;
import com.alderen.baselib.mvp.CustomToolbar;
import com.alderen.baselib.utils.ActivityTool;
import com.ubtech.utilcode.utils.DeviceUtils;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.velrerix.blelib.UbtBleDevice;
import com.velrerix.blelib.UbtBleManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/config/BindConfigActivity")
public class SearchPigActivity extends BaseActivity<MainContact.View, MainPrenster> implements MainContact.View{

    private String TAG = getClass().getSimpleName();
    @BindView(R.id.ubt_img_set_net_logo)
    ImageView mGifImg;
    @BindView(R.id.ubt_tv_set_net_tips)
    TextView tvSetNetTip;
    @BindView(R.id.ubt_btn_start_set_net)
    TextView btnSetNet;
    private PigListDialog pigListDialog;//附近飞天小猪显示dialog

    /**
     * Filled from the needSkip Intent extra; true offers the toolbar skip action instead of back
     * (see isShowSkip and needBack).
     */
    @Autowired
    boolean needSkip;
    /**
     * Passed unchanged to the Wi-Fi configuration screen once the Bluetooth connection succeeds.
     */
    @Autowired
    boolean onlyConfigNet = false;
    
    private UBTSubTitleDialog mNoTelepathicDialog;
    /**
     * Rebuilt on every openBle call, unlike the GPS and subtitle dialogs, which are created once
     * and then reused.
     */
    private UBTBaseDialog mBleOpenDialog;
    private UBTBaseDialog mGpsTipDialog;
    private UbtBleManager mUbtBleManager;
    /**
     * Request code for the Bluetooth settings screen; onActivityResult here only calls super and
     * does not look at it.
     */
    private final int BLUETOOTH_REQUESTCODE = 0x000100;
    /**
     * True from the moment a connection is started until a success event, a failure event or the
     * timeout handles it; it gates the failure toast so only one of those paths shows it.
     */
    private boolean mIBleConnecting;
    /**
     * connDisposable holds the pending 15-second connection timeout; scanDisposable is disposed in
     * onDestroy if it is set.
     */
    private Disposable connDisposable, scanDisposable;

    /**
     * Start button: records an analytics event, then runs the Bluetooth and permission checks that
     * lead to the device list.
     */
    @OnClick(R.id.ubt_btn_start_set_net)
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.ubt_btn_start_set_net:
                SCADAHelper.recordEvent("app_ble_connect");
                LogUtils.d("ble_scan", "点击开始扫描蓝牙");
                checkPreReadyPermisson();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onToolbarLeftBack() {
        //scada
        SCADAHelper.recordEvent("app_ble_back");

        // The analytics event is recorded before the base class handles the back action.
        super.onToolbarLeftBack();
    }

    @Override
    protected void onToolbarSkip() {
        //scada
        SCADAHelper.recordEvent("app_ble_skip");

        super.onToolbarSkip();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("ToActivity", "===================" + this.getClass().getName());
        // Finishes the welcome, GDPR and login screens first, so they are no longer on the back
        // stack behind this one.
        finishGdprActivity();
        // Read straight from the Intent with false as the default, before super.onCreate runs.
        needSkip = getIntent().getBooleanExtra("needSkip", false);
        onlyConfigNet = getIntent().getBooleanExtra("onlyConfigNet", false);
        UbtLog.d("SearchPigActivity", "onlyConfigNet:" + onlyConfigNet);
        super.onCreate(savedInstanceState);
        SCADAHelper.recordEvent("app_ble");
        initViews();
    }

    private void initViews() {
        tvSetNetTip.setText(R.string.ubt_press_mute_btn_tips);
        btnSetNet.setText(R.string.pig_search);
        setTopTip(true,getResources().getString(R.string.close_pig_tip),R.drawable.ic_iphone);
        // Paired with unregister in onDestroy; without it onReceiveEvent never receives connection
        // results.
        EventBusUtil.register(this);
        mUbtBleManager = UbtBleManager.getInstance();

        //show gif
        ImageUtils.showGif(this,mGifImg, R.drawable.gif_connect_pig);
    }

    /**
     * 蓝牙连接成功或失败的事件处理
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event event) {
        if (event == null) return;
        switch (event.getCode()) {
            // Success: close the list, clear the connecting flag and open the Wi-Fi screen. The
            // pending timeout is disposed because its callback would otherwise still close the new
            // connection after 15 seconds.
            case EventBusUtil.EVENT_BLE_CONNECT_SUCCESS:
                if (pigListDialog != null) {
                    pigListDialog.dismiss();
                }

                SCADAHelper.recordEvent("app_ble_connect_success");

                mIBleConnecting = false;

                ARouter.getInstance().build("/config/ConfigWifiActivity")
                        .withBoolean("onlyConfigNet", onlyConfigNet)
                        .navigation();
                if(connDisposable != null) {
                    connDisposable.dispose();
                }
                break;

            case EventBusUtil.EVENT_BLE_CONNECT_FAIL:
                // The error code is optional: if the event data is null or not an Integer, the
                // cast throws and the event is recorded without a status.
                Map<String, String> map = new HashMap<>();
                try {
                    int errorCode = (Integer) event.getData();
                    map.put("status", "" + errorCode);
                } catch (Exception e) {
                }
                SCADAHelper.recordEvent("app_ble_connect_failure", map);
                if (pigListDialog != null) {
                    pigListDialog.dismiss();

                }
                if(connDisposable != null) {
                    connDisposable.dispose();
                }
                // Only a connection this screen started shows the toast, and the flag is cleared
                // so that a later event does not repeat it.
                if(mIBleConnecting) {
                    ToastUtils.showShortToast("连接失败");
                    mIBleConnecting = false;
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // The list dialog is cancelled before the activity is torn down.
        if(pigListDialog!=null){
            pigListDialog.cancel();
        }
        super.onDestroy();
       EventBusUtil.unregister(this);
        // Both subscriptions are disposed and nulled so a timer cannot fire against a destroyed
        // activity.
        if(connDisposable != null) {
            connDisposable.dispose();
            connDisposable = null;
        }
        if(scanDisposable != null) {
            scanDisposable.dispose();
            scanDisposable = null;
        }

    }

    /**
     * Bluetooth off: offer to open settings. Bluetooth on: checkLocationPermisson returns true
     * only below Android M; on M and later it returns false and its permission callback opens the
     * list instead.
     */
    private void checkPreReadyPermisson() {
        if (!mUbtBleManager.isOpenBluetooth()) {
            openBle();
        } else {
            if (checkLocationPermisson()) {
                showPigListDialog();
            }
        }
    }

    @Override
    protected void onShowToolbar(CustomToolbar toolbar) {
        super.onShowToolbar(toolbar);
    }

    private void openBle() {
        mBleOpenDialog = new UBTBaseDialog(this);
        mBleOpenDialog.setTips(getString(R.string.ubt_want_open_bluetooth));
        mBleOpenDialog.setRightButtonTxt(getString(R.string.allowed));
        mBleOpenDialog.setRightBtnColor(ResourcesCompat.getColor(getResources(),R.color.pic_239fed_color,null));
        // The left button does nothing here; the right button opens the system Bluetooth settings,
        // and the user then taps start again to scan.
        mBleOpenDialog.setOnUbtDialogClickLinsenter(new UBTBaseDialog.OnUbtDialogClickLinsenter() {
            @Override
            public void onLeftButtonClick(View v) {

            }

            @Override
            public void onRightButtonClick(View v) {
                //forwarding page and open ble Switch
                UbtBleManager.openBlueToothSetting(SearchPigActivity.this,BLUETOOTH_REQUESTCODE);
            }
        });
        mBleOpenDialog.show();
    }

    private void showPigListDialog() {
        setTopTip(true,getResources().getString(R.string.close_pig_tip),R.drawable.ic_iphone);
        // Checked again because this is also reached from the asynchronous permission callback, by
        // which time Bluetooth may have been turned off.
        if (!mUbtBleManager.isOpenBluetooth()) {
            openBle();
            return;
        }

        // Any existing connection is dropped before a new device list is shown.
        mUbtBleManager.closeConnectBle();
        pigListDialog = new PigListDialog(this);
        pigListDialog.setBluetoothItemClickListener(new OnPigListItemClickListener() {
            @Override
            public void onClick(int position, UbtBleDevice bluetoothFlyPig) {
                // Scanning is stopped before connecting to the chosen device.
                mUbtBleManager.stopScan();
                connectBleDevice(bluetoothFlyPig);
            }

            @Override
            public void onNoDevice() {
                // Called by the dialog when no device is found: it shows a no-device tip and, if
                // LocationManager is unavailable or GPS is off, a dialog asking to enable it.
                setTopTip(true,getResources().getString(R.string.no_ble_device),R.drawable.ic_tips);
                LocationManager locationManager
                        = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (locationManager == null ||
                        !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showGpsTipDialog();
                }
            }
        });

        pigListDialog.show();
        // Screen height is captured once, when the dialog is shown.
        final int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        final View view = pigListDialog.getContentView();
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view,
                                       int i,
                                       int i1,
                                       int i2,
                                       int i3,
                                       int i4,
                                       int i5,
                                       int i6,
                                       int i7) {
                int viewHeight = view.getHeight();
                // The content view is capped at a third of the screen height on every layout
                // change; for example, a 1920 px screen gives a 640 px cap, so a 900 px list is
                // reset to full width and 640 px high.
                int maxHeight = screenHeight / 3;
                if (viewHeight > maxHeight) {
                    view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, maxHeight));
                }
            }
        });
    }

    private void connectBleDevice(UbtBleDevice bluetoothFlyPig) {
        LogUtils.d("ble_connect", "connectBleDevice:" +bluetoothFlyPig);

        // Connects only with a non-null device while Bluetooth is still on; otherwise it closes
        // the list, tells the user and records which condition failed.
        if (null != bluetoothFlyPig && mUbtBleManager.isOpenBluetooth()) {
            //scada
            SCADAHelper.recordEvent("app_ble_link");
            // Any existing link is closed first so that only one connection attempt is active.
            mUbtBleManager.closeConnectBle();
            mUbtBleManager.connectBluetooth(bluetoothFlyPig);
            // The flag is set before the timer starts, so the timeout callback sees an attempt in
            // progress.
            mIBleConnecting = true;

            startConnTimeOut();
        } else {
            if (pigListDialog != null) {//openBle false close dialog
                pigListDialog.cancel();
                ToastUtils.showShortToast("蓝牙连接已断开，请返回重新连接");
            }
            Map<String, String> reportMap = new HashMap<>();
            reportMap.put("device", DeviceUtils.getHandSetInfo());

            // A null device is reported as such; otherwise the failure is put down to Bluetooth
            // being off.
            if (bluetoothFlyPig == null) {
                reportMap.put("status", "device==null");
            } else {
                reportMap.put("status", "open bluetooth fail");
            }
            SCADAHelper.recordEvent("app_ble_unexpect_disconnect", reportMap);

        }
    }

    /**
     * Disposes any earlier timer first, so only one timeout is pending and each new attempt
     * restarts the full 15 seconds.
     */
    private void startConnTimeOut(){
        //15秒超时关闭流程
        if(connDisposable != null) {
            connDisposable.dispose();
        }
        // Observable.timer emits once after 15 seconds on a background scheduler; observeOn moves
        // the callback to the main thread for the dialog and toast work.
        connDisposable = Observable.timer(15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {

            @Override
            public void accept(Long tick) throws Exception {
                // If a success or failure event has already cleared the flag, no toast is shown,
                // but the overtime event is still recorded and the connection is closed
                // regardless, which is why those handlers dispose this timer.
                if(pigListDialog != null && mIBleConnecting){
                    LogUtils.w("ble_connect", "连接超时");
                    pigListDialog.cancel();
                    ToastUtils.showShortToast("连接失败");
                    mIBleConnecting = false;
                }

                SCADAHelper.recordEvent("app_ble_connect_overtime");
                if(mUbtBleManager  != null)
                mUbtBleManager.closeConnectBle();
            }

        });
    }
    private void showGpsTipDialog() {
        // Built on first use and reused on later calls; the right button calls scanLeDevice(false)
        // on the list dialog if one exists.
        if (mGpsTipDialog == null) {
            mGpsTipDialog = new UBTBaseDialog(this);
            mGpsTipDialog.setTips(getString(R.string.open_gps));
            mGpsTipDialog.setLeftBtnShow(false);
            mGpsTipDialog.setRightButtonTxt(getString(R.string.i_know_text));
            mGpsTipDialog.setRightBtnColor(ContextCompat.getColor(this,R.color.ubt_tab_btn_txt_checked_color));
            mGpsTipDialog.setOnUbtDialogClickLinsenter(new UBTBaseDialog.OnUbtDialogClickLinsenter() {
                @Override
                public void onLeftButtonClick(View v) {
                    if (mGpsTipDialog != null) {
                        mGpsTipDialog.dismiss();
                    }
                }

                @Override
                public void onRightButtonClick(View v) {
                    if (pigListDialog != null) {
                        pigListDialog.scanLeDevice(false);
                    }
                }
            });
        }
        // Shown only while the activity is alive, since showing a dialog on a finishing or
        // destroyed activity can fail.
        if (!(SearchPigActivity.this.isDestroyed()) && !(SearchPigActivity.this.isFinishing())){
            mGpsTipDialog.show();
        }
    }

    private void showNoTelepathicDialog() {
        // Created once with a single right button; both buttons dismiss it, and the right one also
        // calls scanLeDevice(false) on the list.
        if (mNoTelepathicDialog == null) {
            mNoTelepathicDialog = new UBTSubTitleDialog(this);
            mNoTelepathicDialog.setRightBtnColor(ResourcesCompat.getColor(getResources(),R.color.ubt_tab_btn_txt_checked_color,null));
            mNoTelepathicDialog.setTips(getString(R.string.ubt_notelepathic_title));
            mNoTelepathicDialog.setOnlyOneButton();
            mNoTelepathicDialog.setRightButtonTxt(getString(R.string.i_know_text));
            mNoTelepathicDialog.setSubTips(getString(R.string.ubt_notelepathic_tip));
            mNoTelepathicDialog.setSubTipColor(ResourcesCompat.getColor(getResources(),R.color.ubt_tips_txt_color,null));
            mNoTelepathicDialog.setSubTipGravity(Gravity.LEFT);
            mNoTelepathicDialog.setOnUbtDialogClickLinsenter(new UBTSubTitleDialog.OnUbtDialogClickLinsenter() {
                @Override
                public void onRightButtonClick(View v) {
                    mNoTelepathicDialog.dismiss();
                    if (pigListDialog != null) {
                        pigListDialog.scanLeDevice(false);
                    }
                }

                @Override
                public void onLeftButtonClick(View v) {
                    mNoTelepathicDialog.dismiss();
                }
            });


        }
        // Shown only while the activity is alive and the dialog is not already visible, and the
        // list's scanLeDevice(false) is called before it appears.
        if (!(this.isDestroyed()) && !(this.isFinishing()) && !(mNoTelepathicDialog.isShowing())){
            if (pigListDialog != null) {
                pigListDialog.scanLeDevice(false);
            }
            mNoTelepathicDialog.show();
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Each of these screens is closed through ActivityTool, whether or not it is currently open.
     */
    private void finishGdprActivity() {
        ActivityTool.finishActivity(WelcomeActivity.class);
        ActivityTool.finishActivity(GdprGuardianActivity.class);
        ActivityTool.finishActivity(GdprGuardianConfirmActivity.class);
        ActivityTool.finishActivity(GDPRLogoutActivity.class);
        ActivityTool.finishActivity(GdprSixteenActivity.class);
        ActivityTool.finishActivity(LoginActivity.class);
    }

    /**
     * Skip and back are mutually exclusive: needSkip true shows skip and hides back.
     */
    @Override
    protected boolean isShowSkip() {
        return needSkip;
    }

    @Override
    protected boolean needBack() {
        return !needSkip;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bindconfig;
    }

    @Override
    public int setStutasColoerType() {
        return 1;
    }


    /**
     * On Android M and later the request runs asynchronously: a grant calls showPigListDialog and
     * a denial calls showPermissionDialog for LOCATION, and the method returns false so the caller
     * does not open the list a second time. Below M location is granted at install, so it returns
     * true.
     */
    private boolean checkLocationPermisson() {
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            AndPermission.with(this)
                    .requestCode(4354)
                    .permission(Permission.LOCATION)
                    .callback(new PermissionListener() {

                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            showPigListDialog();
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            showPermissionDialog(Permission.LOCATION);
                        }

                    })

                    .rationale((requestCode, rationale) -> {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        rationale.resume();

                    })
                    .start();
            return false;
        }
        return true;
    }

}

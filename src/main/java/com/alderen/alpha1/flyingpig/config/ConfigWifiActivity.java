/*
 * Configures a robot's network over Bluetooth LE, in either Wi-Fi or hotspot mode, and then
 * decides which screen comes next. On creation it sends requests for product ID and DSN, software
 * and hardware version, GUID and the Wi-Fi list. Replies arrive as EventBus events and
 * onProtocolPacket dispatches them by command byte, storing values in SPUtils and feeding the
 * network pickers. Pressing connect sends the credentials under a 15-second timeout. A success
 * reply runs a server DSN check, then an ownership check against bound devices, then a server
 * bind-status query, ending on the main page or the bind page.
 */
package com.alderen.alpha1.flyingpig.config;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseActivity;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.common.widget.pwd.UbtPasswordEditText;
import com.alderen.alpha1.flyingpig.common.widget.wifi.UbtWifiInfo;
import com.alderen.alpha1.flyingpig.common.widget.wifi.UbtWifiListEditText;
import com.alderen.alpha1.flyingpig.common.widget.wifi.WifiControl;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;
import com.alderen.alpha1.flyingpig.presenter.MainContact;
import com.alderen.alpha1.flyingpig.presenter.MainPrenster;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.KeyBoardUtil;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.alderen.alpha1.flyingpig.widget.ChildClickableLinearLayout;
import com.alderen.alpha1.flyingpig.widget.dialog.UbtDialog;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.alderen.baselib.BlueTooth.BTReadData;
import com.alderen.baselib.btCmd1E.ProtocolPacket;
import com.alderen.baselib.btCmd1E.cmd.BTCmdConnectWifi;
import com.alderen.baselib.btCmd1E.cmd.BTCmdExitConfigNetworkMode;
import com.alderen.baselib.btCmd1E.cmd.BTCmdGetGUID;
import com.alderen.baselib.btCmd1E.cmd.BTCmdGetProductIDAndDSN;
import com.alderen.baselib.btCmd1E.cmd.BTCmdGetSoftVersion;
import com.alderen.baselib.btCmd1E.cmd.BTCmdGetWifiList;
import com.alderen.baselib.btCmd1E.cmd.BTCmdGetWifiListCount;
import com.alderen.baselib.btCmd1E.cmd.BTCmdReadHardwareVer;
import com.alderen.baselib.utils.ByteHexHelper;
import com.alderen.baselib.utils.SPUtils;
import com.ubtech.utilcode.utils.DeviceUtils;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.velrerix.blelib.UbtBleManager;
import com.vise.utils.handler.WeakHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;
import okio.BufferedSource;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARouter opens this screen by this path; onlyConfigNet is filled both from the intent in
 * initViews and by ARouter injection afterwards.
 */
@Route(path = "/config/ConfigWifiActivity")
public class ConfigWifiActivity extends BaseActivity<MainContact.View, MainPrenster> implements MainContact.View {
    private String TAG = ConfigWifiActivity.class.getSimpleName();
    @BindView(R.id.ubt_tv_net_tip)
    TextView tvNetTip;
    @BindView(R.id.ubt_edt_wifi_name)
    UbtWifiListEditText mTvWifiName;

    @BindView(R.id.ubt_edt_hotpot_name)
    UbtWifiListEditText mEtHotpotName;

    @BindView(R.id.ubt_edt_wifi_password)
    UbtPasswordEditText mTvWifiPwd;

    @BindView(R.id.ubt_edt_hotpot_password)
    UbtPasswordEditText mEtHotpotPwd;

    @BindView(R.id.ubt_btn_connect_wifi)
    TextView mBtnConnWifi;

    /**
     * When true, a successful connection skips the server bind check: the activity exits config
     * mode and goes to the main page even for an unowned device.
     */
    @Autowired
    boolean onlyConfigNet;

    UbtBleManager mUbtBleManager;
    /**
     * Timeout for the current connect attempt, started in doSendWifi. It is disposed on a 0x39
     * result of 2, 3 or 4, on BLE disconnect and in onDestroy.
     */
    private Disposable disposable;
    /**
     * Set only by a 0x82 reply that splits into at least two comma-separated fields. Used by the
     * ownership check, the DSN validity test and both server queries.
     */
    private String mConnPigPID;
    private String mConnPigDSN;
    @BindView(R.id.ll_widget_wifi)
    ChildClickableLinearLayout llWidgetWifi;
    @BindView(R.id.ll_widget_hotpot)
    ChildClickableLinearLayout llWidgetHotpot;
    @BindView(R.id.tv_config_wifi)
    TextView tvConfigWifi;
    @BindView(R.id.tv_config_hotpot)
    TextView tvConfigHotpot;
    @BindView(R.id.tv_hot_pot)
    TextView tvHotPot;
    private Drawable mSelectDrawable;
    Drawable mUnselectDrawable;
    private boolean isConfigHotpot = false;//是否是配置模式，false为wifi配置，true为热点配置
    /**
     * Kept while the guide is showing and nulled on dismiss, so the next tap builds a new dialog.
     */
    private HotpotDialogFragment mHotpotDialogFragment;
    /**
     * Timeout for the Wi-Fi list fetch. Each doGetWifiListCount restarts it; it is cancelled when
     * a list entry arrives or a picker closes.
     */
    private Disposable mGetWifiDisposable;
    /**
     * Set on any 0x82 reply, even one with fewer than two fields, so mConnPigPID and mConnPigDSN
     * can still be null when this is true.
     */
    private boolean hasGetDSN = false;
    /**
     * The callback returns false for every message; onDestroy clears anything still queued on this
     * handler.
     */
    public WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCADAHelper.recordEvent("app_network");
        // initViews reads onlyConfigNet from the intent and sends the first BLE requests before
        // ARouter injects fields, so the injected value is the one later used on a successful
        // connect.
        initViews();
        ARouter.getInstance().inject(this);
        updateDefaultSsid();
        Log.i("ToActivity", "===================" + this.getClass().getName());
    }

    /**
     * Pre-fills the Wi-Fi name with the phone's current SSID, then restores a saved password if
     * that name matches the stored one. Any exception is swallowed, leaving the fields as they
     * were.
     */
    private void updateDefaultSsid() {
        try {
            // On a 5 GHz connection the phone's SSID is not used and the field keeps its existing
            // text.
            if (!WifiControl.isWifi5G(this))
                mTvWifiName.setWifi(WifiControl.get(this).getConnectWifiSsid());

            String name = mTvWifiName.getText();
            if (!TextUtils.isEmpty(name)) {
                doFillPwd(name);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so their callbacks cannot touch views of a destroyed activity.
        // Unregistering stops further BLE packets from being delivered here.
        if (disposable != null) {
            disposable.dispose();
        }
        if (mGetWifiDisposable != null) {
            mGetWifiDisposable.dispose();
        }
        EventBusUtil.unregister(this);
        //防止activity内存泄露
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * EventBus registration comes before the first BLE requests, so their replies reach
     * onReceiveEvent.
     */
    private void initViews() {
        onlyConfigNet = getIntent().getBooleanExtra("onlyConfigNet", false);
        EventBusUtil.register(this);
        mTvWifiPwd.requestFocus();
        mUbtBleManager = UbtBleManager.getInstance();
        // These four requests are written back to back without waiting for replies. Replies are
        // matched by command byte, not by order. Only the product/DSN request checks the
        // connection first; the others are sent regardless.
        doGetProductAndDsn();
        doGetSoftAndHardVersion();
        doGetGUID();
        doGetWifiListCount();

        // Picking a network refills the password field. Opening the list restarts the fetch and
        // its timeout; closing it only cancels the timeout.
        mTvWifiName.setWifiCallback(new UbtWifiListEditText.IWifiListCallback() {
            @Override
            public void onChange(String wifi) {
                doFillPwd(wifi);
            }

            @Override
            public void onShow(boolean isShow) {
                if (isShow) {//每次弹出列出都重新获取wifi列表
                    doGetWifiListCount();
                } else {
                    if (mGetWifiDisposable != null) {
                        mGetWifiDisposable.dispose();
                    }
                }
            }
        });
        // Both pickers share one fetch and one timeout, and saveWifiInfoForSpinner adds each entry
        // to both. Opening either one refreshes the list for both.
        mEtHotpotName.setWifiCallback(new UbtWifiListEditText.IWifiListCallback() {
            @Override
            public void onChange(String wifi) {
                doFillPwd(wifi);
            }

            @Override
            public void onShow(boolean isShow) {
                if (isShow) {//每次弹出列出都重新获取wifi列表
                    doGetWifiListCount();
                } else {
                    if (mGetWifiDisposable != null) {
                        mGetWifiDisposable.dispose();
                    }
                }
            }
        });

        initWidgetEvent();
    }

    //初始化wifi 热点按钮事件
    private void initWidgetEvent() {
        // The drawables must be loaded before updateWifiAndHotpotView, which sets them on both
        // labels.
        mSelectDrawable = ContextCompat.getDrawable(this, R.drawable.ic_selection);
        mUnselectDrawable = ContextCompat.getDrawable(this, R.drawable.ic_unselected);
        updateWifiAndHotpotView(true);//默认为wifi配置
        tvConfigWifi.setOnClickListener((v) -> {//配置wifi
            updateWifiAndHotpotView(true);
        });
        tvConfigHotpot.setOnClickListener((v) -> {//配置热点
            updateWifiAndHotpotView(false);
        });
        tvHotPot.setOnClickListener((v) -> {
            showHotPotGuid();
        });

    }

    /**
     * 更新wifi 和热点界面，使其中一个处于激活状态，可操作
     *
     * @param isWifi ture为wifi配置。 false为热点配置
     */
    private void updateWifiAndHotpotView(boolean isWifi) {
        // isConfigHotpot decides which name and password pair doFillPwd fills, doConfigWifi sends
        // and checkIsOwnDSN saves. Switching mode after typing changes which pair is used.
        isConfigHotpot = !isWifi;
        KeyBoardUtil.hideKeyboard(this);
        if (isWifi) {//表示将是wifi连接
            tvConfigWifi.setCompoundDrawablesWithIntrinsicBounds(null, null, mSelectDrawable, null);
            tvConfigHotpot.setCompoundDrawablesWithIntrinsicBounds(null, null, mUnselectDrawable, null);
            // The active panel is fully opaque and its children are clickable. The other panel is
            // dimmed to 0.4 alpha with child clicks turned off.
            llWidgetWifi.setChildClickable(true);
            llWidgetWifi.setAlpha(1);
            llWidgetWifi.requestFocus();

            llWidgetHotpot.setChildClickable(false);
            llWidgetHotpot.setAlpha(0.4f);
            llWidgetHotpot.clearFocus();
        } else {//表示将是wifi热点连接
            tvConfigWifi.setCompoundDrawablesWithIntrinsicBounds(null, null, mUnselectDrawable, null);
            tvConfigHotpot.setCompoundDrawablesWithIntrinsicBounds(null, null, mSelectDrawable, null);

            llWidgetWifi.setChildClickable(false);
            llWidgetWifi.setAlpha(0.4f);
            llWidgetWifi.clearFocus();

            llWidgetHotpot.setChildClickable(true);
            llWidgetHotpot.setAlpha(1);
            llWidgetHotpot.requestFocus();
        }
    }

    //显示热点操作指引 dialog
    private void showHotPotGuid() {
        SCADAHelper.recordEvent("app_network_guide");
        if (mHotpotDialogFragment == null) {
            mHotpotDialogFragment = new HotpotDialogFragment();
        }
        mHotpotDialogFragment.setHotDialogListener(new HotpotDialogFragment.HotDialogListener() {
            @Override
            public void onShow() {
                handleConnectionBtn(false);
            }

            @Override
            public void onDissmiss() {
                mHotpotDialogFragment = null;
                handleConnectionBtn(true);
            }

            @Override
            public void onScroll(boolean isShow) {
            }
        });
        mHotpotDialogFragment.show(this, "hotpot");
        // The button is hidden right after show() as well, not only through the onShow callback.
        handleConnectionBtn(false);
    }

    /**
     * 显隐在部分界面需要遮挡的 配网按钮 "连接"
     *
     * @param isShow true显示  false隐藏
     */
    private void handleConnectionBtn(boolean isShow) {
        // Guards against the view not being bound.
        if (mBtnConnWifi != null) {
            mBtnConnWifi.setVisibility(isShow == true ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取wifi密码
     *
     * @param wifi
     */
    private void doFillPwd(String wifi) {
        String wifiName = wifi.replace("\"", "");
        String name = SPUtils.getInstance().getString("pig_wifiName");
        if (!TextUtils.isEmpty(wifiName) && wifiName.equals(name)) {
            //如果输入的是当前存储的wifi name。则搜索出密码出来
            String pwd = SPUtils.getInstance().getString("pig_wifiPwd");
            if (isConfigHotpot) {//设置热点密码
                mEtHotpotPwd.setPwd(pwd);
            } else {//设置wifi密码
                mTvWifiPwd.setPwd(pwd);
            }
        } else {
            if (isConfigHotpot) {//设置热点密码
                mEtHotpotPwd.setPwd("");
            } else {//设置wifi密码
                mTvWifiPwd.setPwd("");
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_config_network;
    }

    @Override
    protected boolean isShowSkip() {
        return false;
    }

    @Override
    protected void onToolbarLeftBack() {
        super.onToolbarLeftBack();
        // Leaving by the toolbar back button also drops the BLE connection to the robot.
        mUbtBleManager.closeConnectBle();
        SCADAHelper.recordEvent("app_network_back");
    }

    @Override
    public int setStutasColoerType() {
        return 1;
    }

    @Override
    protected void onToolbarSkip() {
        super.onToolbarSkip();
    }

    /**
     * Delivered on the main thread. A disconnect cancels any pending connect attempt and returns
     * to the main page. Data events are parsed by command byte.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event event) {
        if (event == null) return;
        switch (event.getCode()) {
            case EventBusUtil.EVENT_BLE_CONNECT_FAIL: {//蓝牙连接断开
                Map<String, String> map = new HashMap<>();
                map.put("device", DeviceUtils.getHandSetInfo());
                SCADAHelper.recordEvent("app_ble_unexpect_disconnect", map);
                LoadingDialog.dismiss(this);
                // Cancels the connect timeout so a second, timed-out toast cannot follow the
                // failure toast.
                if (disposable != null) {
                    disposable.dispose();
                }
                ToastUtils.showShortToast("配网失败，请重试");
                LogUtils.d("ble_setwifi", "ConfigWifiActivity-" + "event:" + "EVENT_BLE_CONNECT_FAIL");
                gotoActivity("/main/MainActivity", false);
            }
            break;
            case EventBusUtil.EVENT_BLE_RECIVE_DATA: {//收到蓝牙数据
                BTReadData data = (BTReadData) event.getData();
                onProtocolPacket(data);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A hardware back press closes the BLE connection too, after the default back handling.
        mUbtBleManager.closeConnectBle();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Starts the list exchange: the 0x36 count reply triggers doGetWifiList, and each 0x37 entry
     * requests the next one until an entry starts with 0x02. If no entry arrives within 15
     * seconds, both pickers are marked failed with a retry that calls this method again.
     */
    private void doGetWifiListCount() {
        BTCmdGetWifiListCount getWifiListCount = new BTCmdGetWifiListCount();
        byte[] writeBuffer = getWifiListCount.toByteArray();
        LogUtils.d("ble_setwifi", "ConfigWifiActivity|" + "doGetWifiListCount" + ":" + ByteHexHelper.bytesToHexString(writeBuffer));
        mUbtBleManager.sendByteDataToBle(writeBuffer);

        // Drops any earlier timer so only one list timeout is ever pending.
        if (mGetWifiDisposable != null) {
            mGetWifiDisposable.dispose();
        }
        mGetWifiDisposable = Observable.timer(15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (mTvWifiName != null) {
                mTvWifiName.fetchWifiFailured(() -> {
                    doGetWifiListCount();
                });
            }
            if (mEtHotpotName != null) {
                mEtHotpotName.fetchWifiFailured(() -> {
                    doGetWifiListCount();
                });
            }

        });
    }

    /**
     * Argument 0x01 asks for the next list entry; doStopWifiScan sends the same command with 0x02.
     */
    private void doGetWifiList() {
        BTCmdGetWifiList getWifiList = new BTCmdGetWifiList((byte) 0X01);
        byte[] writeBuffer = getWifiList.toByteArray();
        LogUtils.d("ble_setwifi", "ConfigWifiActivity|" + "doGetWifiList" + ":" + ByteHexHelper.bytesToHexString(writeBuffer));
        mUbtBleManager.sendByteDataToBle(writeBuffer);
    }

    /**
     * Commands above 0x7F need a (byte) cast in their case labels because Java bytes are signed:
     * (byte) 0x82 is -126, which is what the packet holds. Parameters are turned into text with
     * the platform default charset.
     */
    private void onProtocolPacket(BTReadData pData) {
        ProtocolPacket packet = pData.getPack();
        LogUtils.d("ble_setwifi", "ConfigWifiActivity|" + "onProtocolPacket" + " = " + packet.getmCmd());
        LogUtils.w("bleconnector", "ConfigWifiActivity:" + ByteHexHelper.byteToHexString(packet.getmCmd()) + ",packet.getmCmd()");

        switch (packet.getmCmd()) {
            // For a parameter such as "P1,D2", P1 becomes the product ID and D2 the DSN, both
            // stored in SPUtils and in fields. Fields after the second are ignored.
            case (byte) 0x82: {//产品ID和DSN
                String productAndDsn = new String(packet.getmParam());
                UbtLog.d(TAG, "productAndDsn = " + productAndDsn);
                String[] split = productAndDsn.split(",");
                if (split.length >= 2) {
                    UbtLog.d(TAG, "product ID=   " + split[0]);
                    UbtLog.d(TAG, "dsn =  " + split[1]);
                    SPUtils.getInstance().put("sp_robot_product_id", split[0]);
                    SPUtils.getInstance().put("sp_robot_dsn", split[1]);
                    mConnPigPID = split[0];
                    mConnPigDSN = split[1];
                }
                hasGetDSN = true;
            }
            break;
            // The GUID is only stored for later use; nothing here reads it back.
            case (byte) 0x84: {//GUID
                String temp = new String(packet.getmParam());
                SPUtils.getInstance().put("sp_robot_guid", temp);
                UbtLog.d(TAG, "guid:" + temp);
            }
            break;
            // The software and hardware version strings are stored raw; updateFlyPig later sends
            // them to the server.
            case 0x11: {//软件版本
                String temp = new String(packet.getmParam());
                SPUtils.getInstance().put("sp_soft_version", temp);
            }
            break;
            case 0x20: {//硬件版本
                String temp = new String(packet.getmParam());
                SPUtils.getInstance().put("sp_hard_version", temp);
            }
            break;
            // The status JSON is only logged; the reply just moves focus back to the password
            // field.
            case 0x40: {//wifi状态
                String wifiStatusJson = new String(packet.getmParam());
                UbtLog.d(TAG, "wifiStatus = " + wifiStatusJson);
                mTvWifiPwd.requestFocus();
            }
            break;
            case 0x38: {
                UbtLog.d(TAG, "收到0x38，音箱停止扫描");
            }

            break;
            // The count value itself is not read; this reply only starts the per-entry request
            // loop.
            case 0x36: {//wifi数量
                doGetWifiList();
            }
            break;

            // An entry whose first byte is 0x02 ends the loop. Any other entry is parsed and the
            // next one requested, even if parsing failed, because saveWifiInfoForSpinner catches
            // its own exceptions.
            case 0x37: {//wifi列表，0x02表示传输完毕
                if (packet.getmParam()[0] != 0x02) {
                    saveWifiInfoForSpinner(packet.getmParam());
                    doGetWifiList();
                }
            }
            break;
            // Result byte 2 means connected, 3 failed and 4 wrong password. Any other value is
            // only logged and leaves the timeout running, so the timeout toast can still appear.
            // An empty parameter breaks out without dismissing the loading dialog.
            case 0x39: {//联网结果
                if (packet == null || packet.getmParam() == null || packet.getmParam().length == 0) {
                    Log.i("Ble_0x39", "ConfigWifiActivity-" + "联网失败-蓝牙数据异常");
                    break;
                }
                Log.i("Ble_0x39", "param0:" + packet.getmParam()[0]);

                if (packet.getmParam()[0] == 2) {
                    LogUtils.d("ble_setwifi", "ConfigWifiActivity-" + "联网成功");
                    SCADAHelper.recordEvent("app_network_connect_success");
                    if (disposable != null) {
                        disposable.dispose();
                    }

                    // The loading dialog stays up; the DSN, ownership or bind step that follows
                    // dismisses it.
                    checkQQSN();
                } else if (packet.getmParam()[0] == 3) {
                    LogUtils.d("ble_setwifi", "ConfigWifiActivity-" + "联网失败");
                    LoadingDialog.dismiss(this);
                    Map<String, String> map = new HashMap<>();
                    map.put("status", "3");
                    SCADAHelper.recordEvent("app_network_connect_failure", map);
                    ToastUtils.showShortToast("联网失败");
                    if (disposable != null) {
                        disposable.dispose();
                    }
                } else if (packet.getmParam()[0] == 4) {
                    LoadingDialog.dismiss(this);
                    Map<String, String> map = new HashMap<>();
                    map.put("status", "4");
                    SCADAHelper.recordEvent("app_network_connect_failure", map);
                    ToastUtils.showShortToast("密码错误");
                    LogUtils.d("ble_setwifi", "ConfigWifiActivity-" + "密码错误");
                    if (disposable != null) {
                        disposable.dispose();
                    }
                } else {
                    LogUtils.d("ble_setwifi", "ConfigWifiActivity-" + "联网返回:" + packet.getmParam()[0]);
                }
            }
            break;
        }
    }

    /**
     * Decodes one list entry as both GBK and UTF-8 and uses the shorter text as the display name.
     * Ties go to UTF-8, so a plain ASCII name uses UTF-8. The real SSID, signal and key always
     * come from the UTF-8 parse. Each value tries a short key first (S, R, E) and falls back to a
     * long key; a signal of 0 counts as missing.
     */
    private void saveWifiInfoForSpinner(byte[] pByte) {
        try {
            UbtLog.d("ble_setwifi", "ConfigWifiActivity-" + "wifiInfo raw byte:" + ByteHexHelper.bytesToHexString(pByte));
            String gbkStr = new String(pByte, "gbk");
            String utf8Str = new String(pByte, "utf8");
            String wifiInfo = null;
            String charset = "";
            if (gbkStr.length() < utf8Str.length()) {//取字符串长度短的，那就是乱码后的
                wifiInfo = gbkStr;
                charset = "gbk";
            } else {
                wifiInfo = utf8Str;
                charset = "utf8";
            }
            LogUtils.d("ble_setwifi", "ConfigWifiActivity-" + "wifiInfo = " + wifiInfo + " charset:" + charset);
            // The UTF-8 string decides whether an entry is parsed; the display text is parsed only
            // if it is non-empty, or the display name stays "".
            if (!TextUtils.isEmpty(utf8Str)) {
                JSONObject jsonObject = new JSONObject(utf8Str);
                String ssid = jsonObject.optString("S");
                if (TextUtils.isEmpty(ssid)) {
                    ssid = jsonObject.optString("ESSID");
                }
                int rssi = jsonObject.optInt("R");
                if (rssi == 0) {
                    rssi = jsonObject.optInt("SignalLevel");
                }
                String encrKey = jsonObject.optString("E");
                if (TextUtils.isEmpty(encrKey)) {
                    encrKey = jsonObject.optString("EncryptionKey");
                }

                String displaySSID = "";
                if (!TextUtils.isEmpty(wifiInfo)) {
                    JSONObject displayJsonObj = new JSONObject(wifiInfo);
                    displaySSID = displayJsonObj.optString("S");
                    if (TextUtils.isEmpty(displaySSID)) {
                        displaySSID = displayJsonObj.optString("ESSID");
                    }
                }

                UbtWifiInfo ubtWifiInfo = new UbtWifiInfo();
                ubtWifiInfo.setSsid(ssid);
                ubtWifiInfo.setDisplaySsid(displaySSID);
                ubtWifiInfo.setRssi(rssi);
                ubtWifiInfo.setEncryptionKey(encrKey);

                // The first entry to arrive cancels the list timeout. A second dispose of the same
                // timer does nothing.
                if (mTvWifiName != null) {
                    mTvWifiName.addWifiLsit2List(ubtWifiInfo);
                    if (mGetWifiDisposable != null) {
                        mGetWifiDisposable.dispose();
                    }
                }
                if (mEtHotpotName != null) {
                    mEtHotpotName.addWifiLsit2List(ubtWifiInfo);
                    if (mGetWifiDisposable != null) {
                        mGetWifiDisposable.dispose();
                    }
                }

            }

        } catch (Exception e) {
            // Bad JSON or an unsupported charset drops only this entry; the list loop continues.
            LogUtils.d("ble_setwifi", "ConfigWifiActivity-" + "saveWifiInfoForSpinner:" + e.getMessage());
        }
    }

    @OnClick(R.id.ubt_btn_connect_wifi)
    protected void onClick(View v) {

        // Only the connect button is bound to this handler.
        int id = v.getId();
        switch (id) {
            case R.id.ubt_btn_connect_wifi: {
                SCADAHelper.recordEvent("app_network_connect");
                doConfigWifi();
            }
            break;
        }
    }

    /**
     * 停止扫描WiFi
     */
    private void doStopWifiScan() {
        BTCmdGetWifiList stopWifiScan = new BTCmdGetWifiList((byte) 0X02);
        byte[] writeBuffer = stopWifiScan.toByteArray();
        String writeHexStr = ByteHexHelper.bytesToHexString(writeBuffer);
        UbtLog.d(TAG, "ConfigWifiActivity|" + "doStopWifiScan" + ":" + writeHexStr);
        mUbtBleManager.sendByteDataToBle(writeBuffer);
    }

    //配网指令发送
    private void doConfigWifi() {
        LogUtils.d("ble_setwifi", "ConfigWifiActivity-" + "点击开始配网");
        if (!mUbtBleManager.isOpenBluetooth() || !mUbtBleManager.isBleConnected()) {

            Map<String, String> map = new HashMap<>();
            map.put("status", "5");
            SCADAHelper.recordEvent("app_network_connect_failure", map);

            ToastUtils.showShortToast("蓝牙连接已断开，请返回重新连接");
            return;
        }
        doStopWifiScan();
        String wifiName = mTvWifiName.getText();
        String wifiPwd = mTvWifiPwd.getPwd();
        if (isConfigHotpot) {//热点配置
            SCADAHelper.recordEvent("app_network_hotspot");
            wifiName = mEtHotpotName.getText();
            wifiPwd = mEtHotpotPwd.getPwd();


        } else {//wifi配置
            SCADAHelper.recordEvent("app_network_wifi");

        }


        if (TextUtils.isEmpty(wifiName)) {
            ToastUtils.showShortToast("用户名或密码错误");
            return;
        }

        if (TextUtils.isEmpty(wifiPwd)) {
            // Copies are needed because wifiName and wifiPwd are reassigned above, so the lambda
            // cannot capture them.
            String confirmName = wifiName;
            String confirmPwd = wifiPwd;
            new UbtDialog(this).builder()
                    .setMsg(R.string.ubt_config_net_no_pwd)
                    .setCancelable(true)
                    .setPositiveButton(v -> doSendWifi(confirmName, confirmPwd))
                    .setNegativeButton(v -> {
                    })
                    .show();
            return;
        }
        doSendWifi(wifiName, wifiPwd);

    }

    /**
     * Returns true, and shows a tip dialog, when the DSN is empty or equals either of two fixed
     * strings, ignoring case. The dialog's button goes to the main page and sends the
     * exit-config-mode command. Callers dismiss the loading dialog themselves.
     */
    private boolean judgeDSNInValidate() {
        //dsn为空或不合法
        if (TextUtils.isEmpty(mConnPigDSN) || "UBT20181103TEST".equalsIgnoreCase(mConnPigDSN) || "UBTTEST000000000".equalsIgnoreCase(mConnPigDSN)) {
            showCommonTipDialog(R.string.robot_qqsn, (v) -> {
                gotoActivity("/main/MainActivity", false);
                //退出配网模式
                BTCmdExitConfigNetworkMode exitConfigNetworkCmd = new BTCmdExitConfigNetworkMode();
                byte[] writeBuffer = exitConfigNetworkCmd.toByteArray();
                mUbtBleManager.sendByteDataToBle(writeBuffer);
            });
            return true;
        }
        return false;
    }

    /**
     * Shows the loading dialog and starts a 15-second timeout before writing the connect command.
     * The reply arrives later as 0x39 in onProtocolPacket. On timeout the user only gets a toast
     * and the dialog closes; nothing is sent to the robot.
     */
    private void doSendWifi(String wifiName, String wifiPwd) {
        LogUtils.d("ble_setwifi", "ConfigWifiActivity|" + "doSendWifi" + "|wifiName:" + wifiName);
        LoadingDialog.show(this);
        // The new timer replaces the stored reference, which the 0x39 handler and disconnect
        // handler dispose.
        disposable = Observable.timer(15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    ToastUtils.showShortToast("配网超时");
                    LogUtils.d("ble_setwifi", "ConfigWifiActivity-" + "配网超时");
                    LoadingDialog.dismiss(this);
                });

        BTCmdConnectWifi connectWifi = new BTCmdConnectWifi(wifiName, wifiPwd);
        byte[] writeBuffer = connectWifi.toByteArray();
        Log.i("Ble_send", "ConfigWifiActivity|" + "doSendWifi" + ":" + ByteHexHelper.bytesToHexString(writeBuffer));
        mUbtBleManager.sendByteDataToBle(writeBuffer);
    }

    /**
     * 获取产品ID和DSN
     */
    private void doGetProductAndDsn() {
        // Without a connection only a toast is shown, and hasGetDSN stays false until a later
        // request succeeds.
        if (!mUbtBleManager.isBleConnected()) {
            ToastUtils.showShortToast("设备连接中断，请重新搜索");
            return;
        }
        BTCmdGetProductIDAndDSN getProductIDAndDSN = new BTCmdGetProductIDAndDSN();
        byte[] writeBuffer = getProductIDAndDSN.toByteArray();
        LogUtils.d("ble_setwifi", "ConfigWifiActivity|" + "doGetProductAndDsn" + ":" + ByteHexHelper.bytesToHexString(writeBuffer));
        mUbtBleManager.sendByteDataToBle(writeBuffer);
    }

    /**
     * 获取软硬件版本号
     */
    private void doGetSoftAndHardVersion() {
        // Two separate commands; their replies, 0x11 and 0x20, are stored independently.
        byte[] writeBuffer1 = new BTCmdGetSoftVersion().toByteArray();
        mUbtBleManager.sendByteDataToBle(writeBuffer1);
        byte[] writeBuffer2 = new BTCmdReadHardwareVer().toByteArray();
        mUbtBleManager.sendByteDataToBle(writeBuffer2);
    }

    /**
     * 获取GUID
     */
    private void doGetGUID() {
        BTCmdGetGUID getGUID = new BTCmdGetGUID();
        byte[] writeBuffer = getGUID.toByteArray();
        mUbtBleManager.sendByteDataToBle(writeBuffer);
    }

    /**
     * Runs on the UI thread after the server accepts the DSN. If no DSN reply has arrived yet, it
     * re-requests it and stops, so the user must press connect again. Otherwise it validates the
     * DSN, then looks for a bound device whose PID and DSN both match, ignoring case. The
     * credentials are always saved before branching.
     */
    private void checkIsOwnDSN() {
        if (!hasGetDSN) {
            doGetProductAndDsn();
            LogUtils.d("ble_setwifi", "ConfigWifiActivity:" + "当前连接猪的pid和dsn未获取到，是否需重新获取");
            LoadingDialog.dismiss(this);
            ToastUtils.showLongToast(getString(R.string.sn_get_fail));
            return;
        }

        if (judgeDSNInValidate()) {
            LoadingDialog.dismiss(this);
            return;
        }

        boolean isOwner = false;
        // Both IDs must be non-empty and the bound list must exist; otherwise isOwner stays false
        // and the server bind check runs.
        if (!TextUtils.isEmpty(mConnPigPID) && !TextUtils.isEmpty(mConnPigDSN) && AuthLive.getInstance().getBindDevices() != null) {
            for (DeviceInfo deviceInfo : AuthLive.getInstance().getBindDevices()) {
                if (mConnPigPID.equalsIgnoreCase(deviceInfo.getProductID()) && mConnPigDSN.equalsIgnoreCase(deviceInfo.getdSN())) {
                    isOwner = true;
                    LogUtils.d("ble_setwifi", "ConfigWifiActivity:" + "checkIsOwnDSN，" + "isOwner = " + isOwner);
                    break;
                }
            }
        }
        // Saving the active mode's pair lets doFillPwd restore the password the next time this
        // SSID is chosen.
        String wifiName = isConfigHotpot ? mEtHotpotName.getText() : mTvWifiName.getText();
        String wifiPwd = isConfigHotpot ? mEtHotpotPwd.getPwd() : mTvWifiPwd.getPwd();
        SPUtils.getInstance().put("pig_wifiName", wifiName);
        SPUtils.getInstance().put("pig_wifiPwd", wifiPwd);
        // A known device, or config-only mode, finishes here: exit config mode and go to the main
        // page. Any other case asks the server about binding, with the loading dialog still shown.
        if (isOwner || onlyConfigNet) {
            LoadingDialog.dismiss(this);
            gotoActivity("/main/MainActivity", false);
            //退出配网模式
            BTCmdExitConfigNetworkMode exitConfigNetworkCmd = new BTCmdExitConfigNetworkMode();
            byte[] writeBuffer = exitConfigNetworkCmd.toByteArray();
            mUbtBleManager.sendByteDataToBle(writeBuffer);
        } else {
            doCheckFlyPigBindStatus();
        }

    }

    /**
     * Asks the server whether the DSN is bound. isMember == 1 means bound to the current user:
     * device info is refreshed and the result counts as bound. Otherwise isBindLimited == 1 means
     * bound to another user, whose nickname and icon are stored in BaseApplication. An error, a
     * failure or a null result counts as not bound.
     */
    private void doCheckFlyPigBindStatus() {
        LogUtils.d("ble_setwifi", "ConfigWifiActivity-" + "doCheckFlyPigBindStatus");
        QueryFlyPigBindStatusProxy queryFlyPigBindStatusProxy = new QueryFlyPigBindStatusProxy();
        queryFlyPigBindStatusProxy.queryFlyPigBindStatus(mConnPigDSN, new QueryFlyPigBindStatusProxy.QueryFlyPigStatusCallback() {
            @Override
            public void onError(String msg, int code) {
                LogUtils.w("ble_setwifi", "ConfigWifiActivity-" + "doCheckFlyPigBindStatus-onError:" + code);
                onCheckBind(false);
            }

            @Override
            public void onSuccess(QueryFlyPigBindStatusProxy.RobotBindStatusVO data) {
                boolean isbind = false;
                if (data != null) {
                    if (data.isMember == 1) {
                        LogUtils.w("ble_setwifi", "ConfigWifiActivity-" + "doCheckFlyPigBindStatus-onSuccess: 猪已被自己绑定过了");
                        updateFlyPig();
                        isbind = true;
                    } else {
                        if (data.isBindLimited == 1) {
                            LogUtils.w("ble_setwifi", "ConfigWifiActivity-" + "doCheckFlyPigBindStatus-onSuccess:" + "猪已被别人绑定了");
                            // A null or empty nickname is replaced by a fixed placeholder, so the
                            // next screen always has a name to show.
                            if (data.nickName == null || data.nickName.length() == 0) {
                                BaseApplication.robotBindNickName = "未知用户";
                            } else {
                                BaseApplication.robotBindNickName = data.nickName;
                            }
                            BaseApplication.robotBindIconPath = data.iconPath;
                            isbind = true;
                        }
                    }
                }
                onCheckBind(isbind);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.w("ble_setwifi", "ConfigWifiActivity-" + "doCheckFlyPigBindStatus-onFail:" + msg);
                onCheckBind(false);
            }
        });
    }

    /**
     * Goes through runInSafeUIThread because it dismisses the dialog and navigates. If bound, it
     * exits config mode and goes to the main page. If not, it opens the bind page and does not
     * send the exit command.
     */
    private void onCheckBind(boolean isbind) {
        runInSafeUIThread(new Runnable() {
            @Override
            public void run() {
                UbtLog.d("ble_setwifi", "ConfigWifiActivity-" + "onCheckBind:" + isbind);
                LoadingDialog.dismiss(ConfigWifiActivity.this);
                if (isbind) {
                    gotoActivity("/main/MainActivity", false);
                    //退出配网模式
                    BTCmdExitConfigNetworkMode exitConfigNetworkCmd = new BTCmdExitConfigNetworkMode();
                    byte[] writeBuffer = exitConfigNetworkCmd.toByteArray();
                    mUbtBleManager.sendByteDataToBle(writeBuffer);
                } else {
                    gotoActivity("/config/BindPigActivity", false);
                }
            }
        });
    }

    /**
     * Sends the BLE device name, the stored versions, a fixed display name and the stored DSN to
     * the server. The versions and DSN come from SPUtils as saved by the 0x20, 0x11 and 0x82
     * replies. The result is only logged.
     */
    private void updateFlyPig() {
        //更新飞行猪信息
        String pigName = mUbtBleManager.getCurrentDevice().getDevice().getName();
        String hardVersion = SPUtils.getInstance().getString("sp_hard_version");
        String softVersion = SPUtils.getInstance().getString("sp_soft_version");
        String dsn = SPUtils.getInstance().getString("sp_robot_dsn");
        UpdateFlyPigProxy updateFlyPigProxy = new UpdateFlyPigProxy();
        updateFlyPigProxy.updateFlyPig(pigName, hardVersion, softVersion, "猪小飞", dsn, new UpdateFlyPigProxy.UpdateFlyPigCallback() {
            @Override
            public void onError(String msg) {
                LogUtils.d("ble_setwifi", "ConfigWifiActivity|" + "updateFlyPig|onError:" + msg);
            }

            @Override
            public void onSuccess(String msg) {
                LogUtils.d("ble_setwifi", "ConfigWifiActivity|" + "updateFlyPig|onSuccess:" + msg);
            }
        });
    }

    /**
     * Validates the DSN locally, then asks the server. The TreeMap keeps parameters sorted by key
     * before they go to the HMAC query builder. A reply like {"models":{"code":0}} proceeds to the
     * ownership check. Any other code, a missing field, bad JSON or a network failure shows the
     * error dialog.
     */
    private void checkQQSN() {
            if (judgeDSNInValidate()) {
                LoadingDialog.dismiss(this);
                return;
            }
        TreeMap<String,String> parameters = new TreeMap<>();
        parameters.put("qqsn", mConnPigDSN);
        new RequestUtil().doGet("https://api.backend.example/api/app/qqsn/check" + HmacShalUtil
                .getUrlHmacParam
                (parameters), new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                checkQQSNIsError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as UTF-8 before parsing; the response callback runs off
                // the UI thread, which is why both outcomes hop back with runOnUiThread.
                BufferedSource source = response.body().source();
                String string = source.readUtf8();
                Log.i("MRES_checkQQSN",string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    JSONObject responseObj = jsonObject.getJSONObject("models");
                    int code = responseObj.getInt("code");
                    if (code == 0 ){
                        //接口返回0 当前model为合法请求
                        checkQQSNIsFormal();
                        return;
                    }
                    //非法
                    checkQQSNIsError();
                } catch (JSONException e) {
                    e.printStackTrace();
                    checkQQSNIsError();
                }

            }
        });
    }

    private void checkQQSNIsFormal() {
        // doGet answers on the OkHttp thread; the ownership check shows dialogs and toasts.
        runOnUiThread(this::checkIsOwnDSN);
    }

    /**
     * Dismisses the loading dialog and shows the same tip as an invalid DSN. Its button goes to
     * the main page and sends the exit-config-mode command.
     */
    private void checkQQSNIsError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss(ConfigWifiActivity.this);
                showCommonTipDialog(false,R.string.robot_qqsn, (v) -> {
                    gotoActivity("/main/MainActivity", false);
                    //退出配网模式
                    BTCmdExitConfigNetworkMode exitConfigNetworkCmd = new BTCmdExitConfigNetworkMode();
                    byte[] writeBuffer = exitConfigNetworkCmd.toByteArray();
                    mUbtBleManager.sendByteDataToBle(writeBuffer);
                });
            }
        });
    }


}

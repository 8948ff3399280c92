/*
 * Drives the binding of a Bluetooth-connected robot to the signed-in user after network setup, and
 * returns to the main screen once binding ends or fails. On open it reads the connected device and
 * asks it for its software and hardware versions. Pressing the bind button first asks a server
 * whether the robot is already bound. If it is not, the screen sends a client id over Bluetooth,
 * binds the device through the TVS bridge, then registers it with the backend. Bluetooth results
 * arrive as EventBus events, so onReceiveEvent advances the flow by reacting to send results per
 * command id, and the steps share device data through SPUtils keys (product id, DSN, versions,
 * first-bind flag) that must be written before later steps read them.
 */
package com.alderen.alpha1.flyingpig.config;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.ai.tvs.LoginProxy;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseActivity;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.base.TVSManager;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.presenter.MainContact;
import com.alderen.alpha1.flyingpig.presenter.MainPrenster;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.alderen.baselib.BlueTooth.BTReadData;
import com.alderen.baselib.btCmd1E.ProtocolPacket;
import com.alderen.baselib.btCmd1E.cmd.BTCmdExitConfigNetworkMode;
import com.alderen.baselib.btCmd1E.cmd.BTCmdFirstBindPlayAudio;
import com.alderen.baselib.btCmd1E.cmd.BTCmdGetProductIDAndDSN;
import com.alderen.baselib.btCmd1E.cmd.BTCmdGetSoftVersion;
import com.alderen.baselib.btCmd1E.cmd.BTCmdNotFirstBind;
import com.alderen.baselib.btCmd1E.cmd.BTCmdReadHardwareVer;
import com.alderen.baselib.btCmd1E.cmd.BTCmdSendClientID;
import com.alderen.baselib.utils.ByteHexHelper;
import com.alderen.baselib.utils.LogUtil;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapConstant;
import com.alderen.robot.dmsdk.TVSWrapType;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.ubtech.utilcode.utils.network.NetworkHelper;
import com.velrerix.blelib.UbtBleDevice;
import com.velrerix.blelib.UbtBleManager;
import com.vise.utils.handler.WeakHandler;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定小飞，绑定完成后跳转到首页
 */
@Route(path = "/config/BindPigActivity")
public class BindPigActivity extends BaseActivity<MainContact.View, MainPrenster> implements MainContact.View {

    /**
     * Log tag taken from the runtime class's simple name, so a subclass would log under its own
     * name.
     */
    String TAG = this.getClass().getSimpleName();
    /**
     * Bluetooth manager singleton assigned in initViews from onCreate; every connection check and
     * command write below goes through it.
     */
    UbtBleManager mUbtBleManager;
    /**
     * Product id and DSN of the connected robot, filled from a 0x82 reply packet;
     * doSendClientId2Pig reloads both from SPUtils and doCheckFlyPigBindStatus reloads the DSN
     * before use, so the stored preference values win over what a packet left here.
     */
    private String mConnPigPID;
    private String mConnPigDSN;
    /**
     * Disposed on a Bluetooth connect failure and in onDestroy; the null checks there cover the
     * case where nothing was assigned.
     */
    private Disposable disposable;
    private LoginProxy proxy;
    /**
     * Runs the delayed jumps to the main screen in onCheckBind and in the status-query error path.
     */
    public WeakHandler mhandler = new WeakHandler();

    /**
     * Shows the connected device's Bluetooth name, set in initViews, not the DSN the robot
     * reports.
     */
    @BindView(R.id.tv_pig_dsn)
    TextView tvPigDsn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCADAHelper.recordEvent("app_robot");
        // initViews may leave this page at once when no Bluetooth device is current.
        initViews();
        Log.i("ToActivity", "===================" + getClass().getName());
    }

    //请求获取当前bluetooth连接上的蓝牙的DSN
    private void doGetProductAndDsn() {
        // Without a live connection the request is dropped after a toast and nothing retries it,
        // so the user must press bind again.
        if (!mUbtBleManager.isBleConnected()) {
            ToastUtils.showShortToast("设备连接中断");
            return;
        }
        BTCmdGetProductIDAndDSN cmdGetProductAndDsn = new BTCmdGetProductIDAndDSN();
        byte[] writeData = cmdGetProductAndDsn.toByteArray();
        mUbtBleManager.sendByteDataToBle(writeData);
    }

    /**
     * Both version requests are written back to back without waiting for a reply; the answers
     * arrive later as 0x11 and 0x20 packets in onProtocolPacket, which stores them in SPUtils for
     * the bind and update calls.
     */
    private void doGetSoftAndHardVersion() {
        //获取软件版本号
        BTCmdGetSoftVersion cmdGetSoftVersion = new BTCmdGetSoftVersion();
        byte[] softWriteData = cmdGetSoftVersion.toByteArray();
        mUbtBleManager.sendByteDataToBle(softWriteData);
        //获取硬件版本号
        BTCmdReadHardwareVer cmdGetHardwareVer = new BTCmdReadHardwareVer();
        byte[] hardwareWriteData = cmdGetHardwareVer.toByteArray();
        mUbtBleManager.sendByteDataToBle(hardwareWriteData);
    }

    private void initViews() {
        // No current device means the connection was lost before this screen; the failure is
        // logged with status -2 and the page leaves without registering for events.
        mUbtBleManager = UbtBleManager.getInstance();
        UbtBleDevice currentDevice = mUbtBleManager.getCurrentDevice();
        if (currentDevice == null) {
            SCADAHelper.recordEvent("app_bind_ble_failure");
            Map<String, String> logMap = new HashMap<>();
            logMap.put("status", "-2");
            SCADAHelper.recordEvent("app_robot_bind_failure", logMap);
            ToastUtils.showShortToast("绑定已超时，请重新配网与绑定");
            gotoActivity("/main/MainActivity", false);
            return;
        }
        // Registration happens only once a device is confirmed, so the early return above leaves
        // this screen unregistered; onDestroy still calls unregister in that case.
        EventBusUtil.register(this);
        tvPigDsn.setText(currentDevice.getDevice().getName());
        doGetSoftAndHardVersion();
    }

    /**
     * MAIN thread mode delivers every Bluetooth event on the UI thread, so the handlers below
     * touch dialogs and start activities directly. Command ids arrive as hex strings and are
     * compared with ByteHexHelper's rendering of the same byte, so both sides must use that
     * formatting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event event) {
        if (event == null) {
            return;
        }
        switch (event.getCode()) {
            // A dropped connection at any stage ends the bind: the dialog closes, the failure is
            // logged with status -2, and the main screen opens.
            case EventBusUtil.EVENT_BLE_CONNECT_FAIL: {
                LoadingDialog.dismiss(this);
                if (disposable != null) {
                    disposable.dispose();
                }
                SCADAHelper.recordEvent("app_bind_ble_failure");
                Map<String, String> logMap = new HashMap<>();
                logMap.put("status", "-2");
                SCADAHelper.recordEvent("app_robot_bind_failure", logMap);
                ToastUtils.showShortToast("绑定已超时，请重新配网与绑定");
                gotoActivity("/main/MainActivity", false);
                break;
            }
            case EventBusUtil.EVENT_BLE_SEND_FAIL://发送命令失败
                String failedCmdId = (String) event.getData();
                LogUtils.i("ble_bind", "BindPigActivity-sendDataFailed: " + failedCmdId);
                // A failed 0x83 send aborts the bind, since TVS binding starts only from its
                // success event. A failed 0xE9 send still exits network mode, so both outcomes of
                // 0xE9 end the same way.
                if (ByteHexHelper.byteToHexString((byte) 0x83).equals(failedCmdId)) {
                    LoadingDialog.dismiss(this);
                    Map<String, String> logMap = new HashMap<>();
                    logMap.put("status", "-2");
                    SCADAHelper.recordEvent("app_robot_bind_failure", logMap);
                    ToastUtils.showShortToast("绑定失败，请检查蓝牙连接");
                    gotoActivity("/main/MainActivity", false);
                } else if (ByteHexHelper.byteToHexString((byte) 0xE9).equals(failedCmdId)) {
                    doExitNetWordMode();
                }
                break;
            case EventBusUtil.EVENT_BLE_SEND_SUCCESS://发送命令成功
                String sucessedCmdId = (String) event.getData();
                Log.i("MyTag", "BLE_SEND_SUCCESS:" + sucessedCmdId);
                // Success of 0x83 is the only call site of doBindTvs in this class, so TVS binding
                // waits for this event.
                if (ByteHexHelper.byteToHexString((byte) 0x83).equals(sucessedCmdId)) {
                    SCADAHelper.recordEvent("app_client_send_success");
                    doBindTvs();
                } else if (ByteHexHelper.byteToHexString((byte) 0xE9).equals(sucessedCmdId)) {
                    SCADAHelper.recordEvent("app_robot_first_command_success");
                    doExitNetWordMode();
                } else if (ByteHexHelper.byteToHexString((byte) 0xEA).equals(sucessedCmdId)) {
                    SCADAHelper.recordEvent("app_robot_command_success");
                }
                break;
            case EventBusUtil.EVENT_BLE_RECIVE_DATA://收到设备返回的协议指令
                onProtocolPacket((BTReadData) event.getData());
                break;
            default:
                break;
        }
    }

    //退出联网模式
    private void doExitNetWordMode() {
        // The exit command is queued and navigation follows at once, without waiting for its send
        // result.
        BTCmdExitConfigNetworkMode cmdExitConfigNetworkMode = new BTCmdExitConfigNetworkMode();
        byte[] writeData = cmdExitConfigNetworkMode.toByteArray();
        mUbtBleManager.sendByteDataToBle(writeData);
        LoadingDialog.dismiss(this);
        LogUtils.d("ble_bind", "BindPigActivity-doExitNetWordMode");
        // Clears the shared flag in TVSWrapConstant and requests a fresh bind list from TVSManager
        // before leaving.
        TVSWrapConstant.QQSNCHECKED = 0;
        TVSManager.INSTANCE.getFlyPigBindList();
        gotoActivity("/main/MainActivity", false);
    }

    /**
     * 处理协议命令
     *
     * @param btReadData
     */
    private void onProtocolPacket(BTReadData btReadData) {
        // Parameter bytes are turned into strings with the platform default charset before they
        // are stored; command values not listed below are ignored.
        ProtocolPacket protocolPacket = btReadData.getPack();
        LogUtils.d("ble_bind", "BindPigActivity|onProtocolPacket:" + ByteHexHelper.bytesToHexString(btReadData.getDatas()));
        switch (protocolPacket.getmCmd()) {
            case 0x00://设备联网中
                // Only updates the text of a loading dialog already showing; nothing happens when
                // none exists.
                LoadingDialog loadDialog = LoadingDialog.getLoadDialog();
                if (loadDialog != null) {
                    loadDialog.refreshMsg("设备联网中...");
                }
                break;
            case 0x11://软件版本号
                String softVersion = new String(protocolPacket.getmParam());
                SPUtils.getInstance().put("sp_soft_version", softVersion);
                LogUtils.d(TAG, "softVersion:" + softVersion);
                break;
            case 0x20://硬件版本号
                String hardVersion = new String(protocolPacket.getmParam());
                SPUtils.getInstance().put("sp_hard_version", hardVersion);
                LogUtils.d(TAG, "hardVersion:" + hardVersion);
                break;
            // (byte)0x82 is -126, so this case matches the command when it is held as a signed
            // byte.
            case (byte) 0x82://设备信息(pid和DSN)
                String productAndDsn = new String(protocolPacket.getmParam());
                LogUtils.d(TAG, "productAndDsn = " + productAndDsn);
                // The payload is read as product id and DSN joined by a comma: "P1,D9" splits into
                // arr[0]="P1" and arr[1]="D9". With no comma arr has one element and nothing is
                // stored, and any parts after the second are ignored.
                String[] arr = productAndDsn.split(",");
                if (arr.length >= 2) {
                    LogUtils.d(TAG, "product ID=   " + arr[0]);
                    LogUtils.d(TAG, "dsn =  " + arr[1]);
                    // Stored both in preferences, which doBindTvs and doSendClientId2Pig read, and
                    // in the fields.
                    SPUtils.getInstance().put("sp_robot_product_id", arr[0]);
                    SPUtils.getInstance().put("sp_robot_dsn", arr[1]);
                    mConnPigPID = arr[0];
                    mConnPigDSN = arr[1];
                }
                break;
        }
    }

    /**
     * 把clientId 发送给小飞
     */
    private void doSendClientId2Pig() {
        mConnPigPID = SPUtils.getInstance().getString("sp_robot_product_id");
        mConnPigDSN = SPUtils.getInstance().getString("sp_robot_dsn");
        // The TVS token is verified first; the client id for this PID and DSN is fetched only
        // after that succeeds.
        TVSWrapBridge.tvsTokenVerify(new TVSWrapBridge.TVSWrapCallback() {
            @Override
            public void onError(int i) {
                LogUtils.e("ble_bind", "BindPigActivity-doSendClientId2Pig-onError:" + i);
                // UI work in this callback is posted through runOnUiThread rather than done on the
                // callback's own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss(BindPigActivity.this);
                        ToastUtils.showShortToast("刷票失败，错误码：" + i);
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
               final String clientId = TVSWrapBridge.getTVSAccountInfo(mConnPigPID, mConnPigDSN).getClientID();
                BTCmdSendClientID btCmdSendClientID = new BTCmdSendClientID(clientId);
                byte[] btCmd = btCmdSendClientID.toByteArray();
                Log.i("MyTag", "clientId:" + clientId);
                // The bridge signals a missing client id with the literal text "invalid clientId".
                // Then nothing is sent, the dialog closes, and the user stays on this page.
                if ("invalid clientId".equals(clientId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ToastUtils.showShortToast("获取clientid失败");
                                LoadingDialog.dismiss(BindPigActivity.this);
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    // Nothing after this send is handled in this callback; the flow continues only
                    // when onReceiveEvent sees a send event for 0x83.
                    mUbtBleManager.sendNewProtoclToBle(btCmd, true);
                }
            }
        });
    }

    /**
     * Unlike the other branch of onServerBind, nothing here exits network mode or leaves the page;
     * that is left to onReceiveEvent's handling of later send events.
     */
    private void doFirstBindPlayAudio() {
        LogUtils.d("ble_bind", "BindPigActivity-doFirstBindPlayAudio");
        BTCmdFirstBindPlayAudio btCmdFirstBindPlayAudio = new BTCmdFirstBindPlayAudio();
        byte[] audioCmd = btCmdFirstBindPlayAudio.toByteArray();
        mUbtBleManager.sendByteDataToBle(audioCmd);
    }

    //TVS 绑定成功后，向后台绑定小飞
    private void onTvsBindSuccess() {
        // If the connection was lost and getCurrentDevice() returns null, the exception propagates
        // to the try block in doBindTvs's success callback, which reports a failure and returns to
        // the main screen.
        String device = mUbtBleManager.getCurrentDevice().getDevice().getName();
        String bleHardVersion = SPUtils.getInstance().getString("sp_hard_version");
        String bleSoftVersion = SPUtils.getInstance().getString("sp_soft_version");
        String bleDsn = SPUtils.getInstance().getString("sp_robot_dsn");
        // Sends the device name, the versions stored by onProtocolPacket, a fixed display name and
        // the stored DSN.
        new BindFlyPigProxy().bindFlyPig(device, bleHardVersion, bleSoftVersion, "猪小飞", bleDsn, new BindFlyPigProxy.BindFlyPigCallback() {
            @Override
            public void onError(final String s, int iCode) {
                LogUtils.d("ble_bind", "BindPigActivity|onTvsBindSuccess|onError:" + s);
                // scada方式
                if (NetworkHelper.sharedHelper() != null && NetworkHelper.sharedHelper().isNetworkAvailable()) {
                    SCADAHelper.recordEvent("app_ubt_bind_failure");
                } else {
                    SCADAHelper.recordEvent("app_bind_network_failure");
                }
                Map map = new HashMap<>();
                map.put("status", iCode + "");
                SCADAHelper.recordEvent("app_robot_bind_failure", map);
                runOnUiThread(() -> {
                    ToastUtils.showShortToast(s);
                    LoadingDialog.dismiss(BindPigActivity.this);
                    gotoActivity("/main/MainActivity", false);
                });
            }

            @Override
            public void onSuccess(final String s) {
                LogUtils.d("ble_bind", "BindPigActivity|onTvsBindSuccess|onSuccess:" + s);
                // The reply is read as {"data": ...} with isFirstBind inside data. optString
                // returns a nested object as its JSON text, so data may be an object or a JSON
                // string. Any parse error, missing field or non-object data leaves isFirstBind
                // false, and the robot is treated as bound before.
                runOnUiThread(() -> {
                    boolean isFirstBind = false;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                        isFirstBind = dataObject.optBoolean("isFirstBind");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onServerBind(isFirstBind);
                });
            }
        });
    }

    /**
     * Older bind path: "models" equal to "1" marks a first bind, and an error response is passed
     * on to onServerBind as a non-first bind.
     */
    @Deprecated
    private void doBindForLG() {
        new BindPigProxy().bindPig(mConnPigDSN, new BindPigProxy.BindPigCallback() {
            @Override
            public void onError(String s) {
                LogUtils.d(TAG, "BindPigActivity|onServerBind|onError:" + s);
                runOnUiThread(()->{
                    onServerBind(false);
                });
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.d(TAG, "BindPigActivity|onServerBind|onSuccess:" + s);
                runOnUiThread(()->{
                    boolean isFirstBind = false;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        isFirstBind = "1".equals( jsonObject.optString("models"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onServerBind(isFirstBind);
                });
            }
        });
    }

    /**
     * 后台绑定返回结果
     *
     * @param isFirctBind
     */
    final void onServerBind(boolean isFirctBind) {
        // Reaching here means the bind succeeded. The flag is persisted and then read back to pick
        // the branch, with getBoolean defaulting to false.
        ToastUtils.showShortToast("绑定成功");
        LoadingDialog.dismiss(this);
        SPUtils.getInstance().put("sp_robot_first_bind", isFirctBind);
        SCADAHelper.recordEvent("app_robot_bind_success");
        if (SPUtils.getInstance().getBoolean("sp_robot_first_bind", false)) {
            doFirstBindPlayAudio();//第一次绑定，播片
        } else { //非第一次绑定 小飞不播片，直接退出联网模式
            // A repeat bind first tells the robot not to play audio, then exits network mode and
            // leaves. The two commands are queued one after the other without waiting for send
            // results.
            BTCmdNotFirstBind notFirstBind = new BTCmdNotFirstBind();
            mUbtBleManager.sendByteDataToBle(notFirstBind.toByteArray());
            doExitNetWordMode();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregister runs even when initViews returned before registering.
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        EventBusUtil.unregister(this);
    }

    @OnClick({R.id.btn_bind_pig})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_pig:
                SCADAHelper.recordEvent("app_robot_bind");
                // Bluetooth must be both switched on and connected. Otherwise the failure is
                // logged with status -2, the robot is told to leave network mode, and the main
                // screen opens 2000 ms later.
                if (mUbtBleManager.isOpenBluetooth() && mUbtBleManager.isBleConnected()) {
                    doCheckFlyPigBindStatus();

                } else {
                    LogUtils.d("ble_bind", "BindPigActivity-蓝牙连接已断开，请重新连接");
                    SCADAHelper.recordEvent("app_bind_ble_failure");
                    Map<String, String> logMap = new HashMap<>();
                    logMap.put("status", "-2");
                    SCADAHelper.recordEvent("app_robot_bind_failure", logMap);
                    ToastUtils.showShortToast("蓝牙连接已断开，请重新连接");
                    //退出配网模式
                    BTCmdExitConfigNetworkMode cmdExitConfigNetworkMode = new BTCmdExitConfigNetworkMode();
                    byte[] writeData = cmdExitConfigNetworkMode.toByteArray();
                    mUbtBleManager.sendByteDataToBle(writeData);
                    new Handler().postDelayed(() -> gotoActivity("/main/MainActivity", false), 2000L);
                }
                break;
        }
    }

    /**
     * 绑定前的校验
     */
    private void doCheckFlyPigBindStatus() {
        LogUtils.d("ble_bind", "BindPigActivity-doCheckFlyPigBindStatus");
        // The loading dialog shown here is closed later by whichever path ends the check or the
        // bind: an error, onFail, onCheckBind's delayed jump, or the later TVS and server steps.
        LoadingDialog.show(BindPigActivity.this);
        // Uses the DSN stored from the last 0x82 reply. If none was stored, the query runs with
        // whatever SPUtils returns for a missing key.
        mConnPigDSN = SPUtils.getInstance().getString("sp_robot_dsn");
        new QueryFlyPigBindStatusProxy().queryFlyPigBindStatus(mConnPigDSN, new QueryFlyPigBindStatusProxy.QueryFlyPigStatusCallback() {
            @Override
            public void onError(String s, int iCode) {
                LogUtils.w("ble_bind", "BindPigActivity-doCheckFlyPigBindStatus-onError:" + iCode);
                Map map = new HashMap<>();
                map.put("status", iCode + "");
                SCADAHelper.recordEvent("app_robot_bind_failure", map);
                // scada方式
                if (NetworkHelper.sharedHelper() != null && NetworkHelper.sharedHelper().isNetworkAvailable()) {
                    SCADAHelper.recordEvent("app_ubt_bind_failure");
                } else {
                    SCADAHelper.recordEvent("app_bind_network_failure");
                }
                // After a query error the robot is told to leave network mode, and the main screen
                // opens 2000 ms later through mhandler.
                runOnUiThread(() -> {
                    ToastUtils.showShortToast(getString(R.string.net_error_tip));
                    LoadingDialog.dismiss(BindPigActivity.this);
                    BTCmdExitConfigNetworkMode cmdExitConfigNetworkMode = new BTCmdExitConfigNetworkMode();
                    byte[] writeData = cmdExitConfigNetworkMode.toByteArray();
                    mUbtBleManager.sendByteDataToBle(writeData);
                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gotoActivity("/main/MainActivity", false);
                        }
                    }, 2000L);
                });
            }

            @Override
            public void onSuccess(QueryFlyPigBindStatusProxy.RobotBindStatusVO robotBindStatusVO) {
                // isMember is checked before isBindLimited, so a robot bound by this user is
                // updated on the server and counted as bound even if the limit flag is also set. A
                // null result counts as unbound, and binding continues.
                boolean hasBound = false;
                if (robotBindStatusVO != null) {
                    if (robotBindStatusVO.isMember == 1) {//已经被自己绑定过，更新一下绑定的小猪信息
                        LogUtils.w("ble_setwifi", "BindPigActivity-doCheckFlyPigBindStatus-onSuccess: 猪已被自己绑定过了");
                        updateFlyPig();
                        hasBound = true;
                    } else if (robotBindStatusVO.isBindLimited == 1) {//已经被别人绑定过
                        LogUtils.w("ble_setwifi", "BindPigActivity-doCheckFlyPigBindStatus-onSuccess:猪已被别人绑定了");
                        hasBound = true;
                        // The other owner's nickname, or "未知用户" when empty, and icon path are
                        // stored in static fields on BaseApplication.
                        BaseApplication.robotBindNickName = TextUtils.isEmpty(robotBindStatusVO.nickName) ? "未知用户" : robotBindStatusVO.nickName;
                        BaseApplication.robotBindIconPath = robotBindStatusVO.iconPath;
                    }
                }
                // onCheckBind posts to the UI thread itself, so calling it straight from this
                // callback is fine.
                onCheckBind(hasBound);
            }

            @Override
            public void onFail(String s) {
                // Unlike onError, onFail only closes the dialog and keeps the user on this page,
                // so the bind button can be pressed again.
                runOnUiThread(() -> {
                    ToastUtils.showShortToast("查询状态异常");
                    LogUtils.w("ble_bind", "BindPigActivity-doCheckFlyPigBindStatus-onFail:");
                    LoadingDialog.dismiss(BindPigActivity.this);
                });
            }
        });

    }

    /**
     * 检查绑定的校验结果，若已被绑定，退出至首页
     *
     * @param isBindSelf
     */
    final void onCheckBind(boolean isBindSelf) {
        // Despite its name, isBindSelf is true when the robot is bound by anyone, including
        // another user. In that case the exit command is sent at once, and the dialog closes and
        // the page leaves 1500 ms later. An unbound robot goes on to the client-id step.
        runOnUiThread(() -> {
            LogUtils.d("ble_bind", "BindPigActivity-onCheckBind:" + isBindSelf);
            if (isBindSelf) {//已被绑定
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss(BindPigActivity.this);
                        gotoActivity("/main/MainActivity", false);
                    }
                }, 1500L);
                BTCmdExitConfigNetworkMode cmdExitConfigNetworkMode = new BTCmdExitConfigNetworkMode();
                byte[] writeData = cmdExitConfigNetworkMode.toByteArray();
                mUbtBleManager.sendByteDataToBle(writeData);
            } else {
                doSendClientId2Pig();
            }
        });
    }

    /**
     * 已经被自己绑定过了。更新一下绑定
     */
    final void updateFlyPig(){
        // Sends the same device fields as onTvsBindSuccess. Both results are only logged, so the
        // bound branch of onCheckBind goes ahead without waiting for this update.
        String device = mUbtBleManager.getCurrentDevice().getDevice().getName();
        String bleHardVersion = SPUtils.getInstance().getString("sp_hard_version");
        String bleSoftVersion = SPUtils.getInstance().getString("sp_soft_version");
        String bleDsn = SPUtils.getInstance().getString("sp_robot_dsn");
        new UpdateFlyPigProxy().updateFlyPig(device, bleHardVersion, bleSoftVersion, "猪小飞", bleDsn, new UpdateFlyPigProxy.UpdateFlyPigCallback() {
            @Override
            public void onError(String s) {
                LogUtils.w("ble_bind", "BindPigActivity|updateFlyPig|onError:" + s);
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.d("ble_bind", "BindPigActivity|updateFlyPig|onSuccess:" + s);
            }
        });
    }

    //TVS 绑定机器人到当前用户下
    private void doBindTvs() {
        // Both ids come from the 0x82 reply stored by onProtocolPacket, and both must be non-empty
        // to bind.
        String productId = SPUtils.getInstance().getString("sp_robot_product_id");
        String dsn = SPUtils.getInstance().getString("sp_robot_dsn");
        Log.i("MyTag", "bind -> productId:" + productId);
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(dsn)) {
            // Extra JSON passes robot name and versions to the TVS bind. A JSONException only
            // drops fields, and the bind still runs with what was added.
            JSONObject object = new JSONObject();
            try {
                object.put("robotName", mUbtBleManager.getCurrentDevice().getDevice().getName());
                object.put("softVersion", SPUtils.getInstance().getString("sp_soft_version"));
                object.put("hardVersion", SPUtils.getInstance().getString("sp_hard_version"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TVSWrapBridge.tvsBindDevice(TVSWrapType.SDK, productId, dsn, object.toString(), new TVSWrapBridge.TVSWrapCallback() {
                @Override
                public void onError(final int i) {
                    LogUtil.i("MRES_tvsBind_error", "code:" + i);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LogUtils.d("ble_bind", "BindPigActivity-tvsBindDevice|onError:" + i);
                                SCADAHelper.recordEvent("app_robot_bind_failure");
                                SCADAHelper.recordEvent("app_tvs_bind_failure");
                                ToastUtils.showShortToast("绑定失败");
                                LoadingDialog.dismiss(BindPigActivity.this);
                                gotoActivity("/main/MainActivity", false);
                            } catch (Exception e) {
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(Object o) {
                    LogUtil.i("MRES_tvsBind", "result" + o);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SCADAHelper.recordEvent("app_tvs_bind_success");
                                // Wrapped so that any exception from onTvsBindSuccess ends the
                                // bind with a Bluetooth message and a return to the main screen.
                                onTvsBindSuccess();
                            } catch (Exception e) {
                                LogUtils.w("ble_bind", "BindPigActivity-onTvsBindSuccess failed: " + e);
                                LoadingDialog.dismiss(BindPigActivity.this);
                                ToastUtils.showShortToast("绑定失败，请检查蓝牙连接");
                                gotoActivity("/main/MainActivity", false);
                            }
                        }
                    });
                }
            });
        } else {
            LogUtils.i("ble_bind", "BindPigActivity-productId or dsn is null");
            // Missing ids trigger a fresh product-id/DSN request, so the values can be stored for
            // the next attempt; the user stays here and must press bind again.
            doGetProductAndDsn();
            LoadingDialog.dismiss(BindPigActivity.this);
            ToastUtils.showLongToast("绑定失败,请重试");
        }
    }

    /**
     * Builds the same JSON shape as the TVS extra in doBindTvs, and returns an empty string if
     * building fails.
     */
    private String packNameAndVersion(String softVersion, String hardVersion, String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("softVersion", softVersion);
            jsonObject.put("hardVersion", hardVersion);
            jsonObject.put("robotName", name);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    protected void onToolbarSkip() {
        // The base skip handling runs first, then the robot is told to leave network mode.
        super.onToolbarSkip();
        //退出配网模式
        BTCmdExitConfigNetworkMode cmdExitConfigNetworkMode = new BTCmdExitConfigNetworkMode();
        byte[] writeData = cmdExitConfigNetworkMode.toByteArray();
        mUbtBleManager.sendByteDataToBle(writeData);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bindpig;
    }

    @Override
    protected boolean isShowSkip() {
        return false;
    }

    @Override
    protected boolean needBack() {
        return false;
    }

    @Override
    public int setStutasColoerType() {
        return 1;
    }
}

/*
 * Presenter that queries the robot over the shared Bluetooth client. getRobotBleConnect sends a
 * network-status request and then a serial-number request. The replies arrive as BTReadData events
 * delivered on the main thread, and onProtocolPacket dispatches them by command byte.
 * Serial-number replies are passed to the view. init must run first because it sets the client
 * used when sending.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.alderen.baselib.BlueTooth.BTReadData;
import com.alderen.baselib.btCmd1E.BluetoothParamUtil;
import com.alderen.baselib.btCmd1E.ProtocolPacket;
import com.alderen.baselib.btCmd1E.cmd.BTCmdGetWifiStatus;
import com.alderen.baselib.btCmd1E.cmd.BTCmdReadSNCode;
import com.alderen.baselib.mvp.BasePresenterImpl;
import com.alderen.bluetoothlib.blueClient.BlueClientUtil;
import com.vise.log.ViseLog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MinePrenster extends BasePresenterImpl<MineContact.View> implements MineContact.Presenter {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadData(BTReadData btReadData) {
        this.onProtocolPacket(btReadData);
    }

    private void onProtocolPacket(BTReadData btReadData) {
        ProtocolPacket packet = btReadData.getPack();
        // The command byte selects the handler. Commands other than these two are ignored.
        byte cmd = packet.getmCmd();
        switch (cmd) {
            // The parameter bytes are turned into the serial-number string with the platform
            // default charset. The view is updated only if it is still attached.
            case 51: {
                ViseLog.d("机器人序列号：" + new String(packet.getmParam()) + "   packet =  " + packet.getmParam());
                if (mView != null) {
                    mView.setRobotSN((new String(packet.getmParam())));
                }
                break;
            }
            // Network-status replies are only logged; the view is not updated.
            case 64:
                ViseLog.d(TAG + "|DV_READ_NETWORK_STATUS:" + BluetoothParamUtil.bytesToString(packet.getmParam()));
                break;

        }
    }

    private static final String TAG = "MinePrenster";

    private BlueClientUtil mBlueClientUtil;

    @Override
    public void init(Context context) {
        // Caches the Bluetooth client singleton; getRobotBleConnect dereferences it, so calling
        // that first would fail.
        mBlueClientUtil = BlueClientUtil.getInstance();
    }

    @Override
    public void bindRobot(String robotSn) {
    }

    @Override
    public void fetchRobotSN() {

    }

    @Override
    public void queryRobotList() {
    }

    @Override
    public void getRobotBleConnect() {
        BluetoothDevice connectedDevice = mBlueClientUtil.getConnectedDevice();
        if (mView != null) {
            // Any connection state other than 3 is reported to the view as a failed connection. In
            // state 3 with no connected device, nothing is sent and nothing is reported.
            if (mBlueClientUtil.getConnectionState() == 3) {
                if (connectedDevice != null) {
                    // intervalRange(1, 2, 0, 200 ms) emits 1 at once and 2 after 200 ms, so the
                    // network-status request is sent before the serial-number request. RxJava runs
                    // these timed emissions on its computation scheduler, and the subscription is
                    // not kept.
                    Observable.intervalRange(1, 2, 0, 200, TimeUnit.MILLISECONDS)
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    ViseLog.d("long===" + aLong);
                                    if (aLong == 1) {
                                        ViseLog.d("获取机器人网络状态请求");
                                        mBlueClientUtil.sendData(new BTCmdGetWifiStatus().toByteArray());
                                    } else if (aLong == 2) {
                                        ViseLog.d("获取机器人序列号本请求");
                                        mBlueClientUtil.sendData(new BTCmdReadSNCode().toByteArray());
                                    }
                                }
                            });

                }
            } else { // 机器人断开连接
                mView.robotConnectFailed();
            }
        }


    }

}

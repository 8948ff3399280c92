package com.velrerix.blelib;

import android.bluetooth.BluetoothDevice;

import com.alderen.baselib.BlueTooth.BTReadData;

/**
 * UbtBleManager 的回调，都在主线程
 */
public interface UbtBleConnectListener {
    /**
     * 连接失败或连接断开，错误码见 BleConstants.CONNECT_ERROR_*（正数为 GATT 状态码）
     */
    void connectFailed(int errorCode);

    /**
     * 连接成功且已打开通知，可以发送命令
     */
    void connectSuccess(BluetoothDevice device);

    /**
     * 收到机器人的一帧
     */
    void receiverDataFromRobot(BTReadData data);

    /**
     * 一条命令没有写成功，参数为命令字的十六进制（ByteHexHelper.byteToHexString）
     */
    void sendDataFailed(String result);

    /**
     * 一条命令已全部写给机器人，参数为命令字的十六进制（ByteHexHelper.byteToHexString）
     */
    void sendDataSuccess(String result);
}

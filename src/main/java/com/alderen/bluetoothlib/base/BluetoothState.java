/*
 * Connection-state codes as plain int constants; BlueClientUtil.getConnectionState returns
 * STATE_UNKNOWN when no service is bound or the remote call fails.
 */
package com.alderen.bluetoothlib.base;

public class BluetoothState {
    /** 无状态 */
    public static final int STATE_NONE = 0;
    /** 正在等待数据 */
    public static final int STATE_LISTEN = 1;
    /** 正在连接 */
    public static final int STATE_CONNECTING = 2;
    /** 连接成功 */
    public static final int STATE_CONNECTED = 3;
    /** 未连接 */
    public static final int STATE_DISCONNECTED = 4;
    /** 未知状态 */
    public static final int STATE_UNKNOWN = 5;
    /** 已获取特征值 */
    public static final int STATE_GOT_CHARACTERISTICS = 6;
}

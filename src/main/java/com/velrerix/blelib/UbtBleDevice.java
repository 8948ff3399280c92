/*
 * A plain mutable holder for one scan result. Every field keeps its Java default until a setter
 * runs, and no values are checked.
 */
package com.velrerix.blelib;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的机器人：蓝牙设备、信号强度、序列号（名字中第一个 '_' 之后的部分）、是否要求加密
 */
public class UbtBleDevice {
    private BluetoothDevice device;
    private int rssi;
    private String sn;
    /**
     * True when the robot's advertisement asks for encryption. UbtBleManager encrypts new-protocol
     * frames only when both this flag and the caller ask for it.
     */
    private boolean deviceEncrp;

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public boolean isDeviceEncrp() {
        return deviceEncrp;
    }

    public void setDeviceEncrp(boolean deviceEncrp) {
        this.deviceEncrp = deviceEncrp;
    }

    @Override
    public String toString() {
        // Prints only the device address, or null when there is no device.
        return "UbtBleDevice{" +
                "device=" + (device == null ? null : device.getAddress()) +
                ", rssi=" + rssi +
                ", sn='" + sn + '\'' +
                ", deviceEncrp=" + deviceEncrp +
                '}';
    }
}

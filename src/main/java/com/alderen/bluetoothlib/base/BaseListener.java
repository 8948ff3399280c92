/*
 * Callback contract for Bluetooth adapter events; adapter and scan-mode changes pass both the
 * previous and new values, and discovery state arrives as a string.
 */
package com.alderen.bluetoothlib.base;

import android.bluetooth.BluetoothDevice;

public interface BaseListener {
    void onActionStateChanged(int prevState,int state);
    void onActionDiscoveryStateChanged(String state);
    void onActionScanModeChanged(int prevScanMode,int scanMode);
    void onBluetoothServiceStateChanged(int state);
    void onActionDeviceFound(BluetoothDevice device, short rssi);
}

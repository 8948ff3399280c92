/*
 * Callback receiver for client apps, with the same events as the base listeners but RSSI as an
 * int; BlueClientBinder forwards each service callback to one implementation.
 */
package com.alderen.bluetoothlib.blueClient;

import android.bluetooth.BluetoothDevice;

public interface IBlueClientListener {

    void onReadData(BluetoothDevice device, byte[] data);

    void onActionStateChanged(int prevState,int state);
    void onActionDiscoveryStateChanged(String state);
    void onActionScanModeChanged(int prevScanMode,int scanMode);
    void onBluetoothServiceStateChanged(int state);
    void onActionDeviceFound(BluetoothDevice device, int rssi);
}

/*
 * Adds delivery of raw bytes read from a device to the adapter event callbacks.
 */
package com.alderen.bluetoothlib.base;

import android.bluetooth.BluetoothDevice;

public interface BluetoothListener extends BaseListener{
    void onReadData(BluetoothDevice device, byte[] data);
}

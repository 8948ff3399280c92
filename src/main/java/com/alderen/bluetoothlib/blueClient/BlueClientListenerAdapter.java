package com.alderen.bluetoothlib.blueClient;

import android.bluetooth.BluetoothDevice;

/**
 * Empty implementations of every IBlueClientListener callback, so a client overrides only what it
 * needs; unlike BluetoothListenerAdapter, rssi is an int.
 */
public abstract class BlueClientListenerAdapter implements IBlueClientListener {

    @Override
    public void onReadData(BluetoothDevice device, byte[] data) {
        //Default implementation does nothing.
    }

    @Override
    public void onActionStateChanged(int prevState, int state) {
        //Default implementation does nothing.
    }

    @Override
    public void onActionDiscoveryStateChanged(String state) {
        //Default implementation does nothing.
    }

    @Override
    public void onActionScanModeChanged(int prevScanMode, int scanMode) {
        //Default implementation does nothing.
    }

    @Override
    public void onBluetoothServiceStateChanged(int state) {
        //Default implementation does nothing.
    }

    @Override
    public void onActionDeviceFound(BluetoothDevice device, int rssi) {
        //Default implementation does nothing.
    }
}

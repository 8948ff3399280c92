package com.alderen.bluetoothlib.base;

import android.bluetooth.BluetoothDevice;

/**
 * Every callback is an empty no-op, so a subclass overrides only the events it needs; being
 * abstract, it must be subclassed, even anonymously, to be used.
 */
public abstract class BluetoothListenerAdapter implements BluetoothListener {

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
    public void onActionDeviceFound(BluetoothDevice device, short rssi) {
        //Default implementation does nothing.
    }

    @Override
    public void onReadData(BluetoothDevice device, byte[] data) {
        //Default implementation does nothing.
    }
}

/*
 * Receives the remote service's Bluetooth callbacks through the AIDL IBlueClient stub and passes
 * each one unchanged to a single local IBlueClientListener. BlueClientUtil creates one instance
 * and registers it with the service once the binding connects. Later it swaps or clears the
 * listener through setClientListener, so the registered binder stays the same while the receiver
 * changes. With no listener set, every callback is silently dropped.
 */
package com.alderen.bluetoothlib.blueClient;

import android.bluetooth.BluetoothDevice;
import android.os.RemoteException;

import com.alderen.bluetoothlib.aidl.IBlueClient;

public class BlueClientBinder extends IBlueClient.Stub {

    /**
     * This is the only receiver of forwarded callbacks, and each set replaces it, so at most one
     * listener is served at a time.
     */
    IBlueClientListener clientListener;

    public void setClientListener(IBlueClientListener listener) {
        clientListener = listener;
    }
    @Override
    public void onReadData(BluetoothDevice device, byte[] data) throws RemoteException {
        if (clientListener != null) {
            clientListener.onReadData(device, data);
        }
    }

    @Override
    public void onActionStateChanged(int prevState, int state) throws RemoteException {
        if (clientListener != null) {
            clientListener.onActionStateChanged(prevState, state);
        }
    }

    @Override
    public void onActionDiscoveryStateChanged(String state) throws RemoteException {
        if (clientListener != null) {
            clientListener.onActionDiscoveryStateChanged(state);
        }
    }

    @Override
    public void onActionScanModeChanged(int prevScanMode, int scanMode) throws RemoteException {
        if (clientListener != null) {
            clientListener.onActionScanModeChanged(prevScanMode, scanMode);
        }
    }

    @Override
    public void onBluetoothServiceStateChanged(int state) throws RemoteException {
        if (clientListener != null) {
            clientListener.onBluetoothServiceStateChanged(state);
        }
    }

    /**
     * RSSI arrives as an int across this interface, not as the short used by BaseListener.
     */
    @Override
    public void onActionDeviceFound(BluetoothDevice device, int rssi) throws RemoteException {
        if (clientListener != null) {
            clientListener.onActionDeviceFound(device, rssi);
        }
    }
}

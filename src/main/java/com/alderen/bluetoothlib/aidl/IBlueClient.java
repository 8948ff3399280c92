/*
 * Callback contract the Bluetooth service uses to push events to its client: received bytes,
 * adapter state and scan-mode changes, discovery start and finish, the service's own connection
 * state, and each found device with its signal strength. Its Stub works like the service's Stub
 * and resolves only same-process Binders registered under DESCRIPTOR.
 */
package com.alderen.bluetoothlib.aidl;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 服务回调客户端的接口（IBlueClient.aidl 的 Java 写法）。服务与客户端在同一进程，Binder 直接传本地对象。
 */
public interface IBlueClient extends IInterface {

    void onReadData(BluetoothDevice device, byte[] data) throws RemoteException;

    void onActionStateChanged(int prevState, int state) throws RemoteException;

    /**
     * BaseService passes the discovery broadcast's action string itself, so the client tells start
     * from finish by comparing actions.
     */
    void onActionDiscoveryStateChanged(String state) throws RemoteException;

    void onActionScanModeChanged(int prevScanMode, int scanMode) throws RemoteException;

    /**
     * state is the BluetoothState value that BaseService has just stored.
     */
    void onBluetoothServiceStateChanged(int state) throws RemoteException;

    /**
     * rssi is Short.MIN_VALUE when the found-device broadcast carried no RSSI extra.
     */
    void onActionDeviceFound(BluetoothDevice device, int rssi) throws RemoteException;

    abstract class Stub extends Binder implements IBlueClient {
        private static final String DESCRIPTOR = "com.alderen.bluetoothlib.aidl.IBlueClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 本进程的 Binder 返回其实现，否则返回 null
         */
        public static IBlueClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBlueClient ? (IBlueClient) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

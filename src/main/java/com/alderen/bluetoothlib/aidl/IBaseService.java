/*
 * Declares the commands a client sends to the classic Bluetooth service: scanning, connecting to
 * an address with a chosen RFCOMM UUID, sending bytes, reading the state and the connected device,
 * switching the adapter on or off, and registering an IBlueClient for callbacks. The nested Stub
 * is a Binder that registers itself under DESCRIPTOR. asInterface returns an implementation only
 * when queryLocalInterface finds one in the same process.
 */
package com.alderen.bluetoothlib.aidl;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 经典蓝牙服务的接口（IBaseService.aidl 的 Java 写法）。服务与客户端在同一进程，Binder 直接传本地对象。
 */
public interface IBaseService extends IInterface {

    void sendData(byte[] data) throws RemoteException;

    void setAppUuid(String uuid) throws RemoteException;

    String getAppUuid() throws RemoteException;

    boolean startScan() throws RemoteException;

    boolean cancelScan() throws RemoteException;

    void connect(String address) throws RemoteException;

    void reConnect(String address) throws RemoteException;

    void disconnect() throws RemoteException;

    BluetoothDevice getConnectedDevice() throws RemoteException;

    /**
     * @return BluetoothState 的状态
     */
    int getConnectionState() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    boolean openBluetooth() throws RemoteException;

    void closeBluetooth() throws RemoteException;

    void release() throws RemoteException;

    void setBlueListener(IBlueClient client) throws RemoteException;

    abstract class Stub extends Binder implements IBaseService {
        private static final String DESCRIPTOR = "com.alderen.bluetoothlib.aidl.IBaseService";

        public Stub() {
            // attachInterface ties this object to DESCRIPTOR, and that is what lets
            // queryLocalInterface in asInterface find it.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 本进程的 Binder 返回其实现，否则返回 null
         */
        public static IBaseService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A Binder with no local interface for DESCRIPTOR gives null here and not a proxy, so
            // callers must handle null.
            return local instanceof IBaseService ? (IBaseService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

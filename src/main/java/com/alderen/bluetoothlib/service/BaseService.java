/*
 * A bound Android service that runs classic Bluetooth for one client registered with
 * setBlueListener. onCreate registers a receiver that passes system discovery, adapter-state and
 * scan-mode broadcasts on to that client. connectDevice starts a background thread that opens an
 * RFCOMM socket to the device for mAppUuid and then reads in a loop, handing each chunk to
 * onReadData. The connect thread, cancelConnect, closeSocket and the binder methods share
 * mConnectThread, mPendingSocket, mSocket and mState, and the locked thread-identity checks let a
 * newer connect or a cancel make an older thread give up. State changes go through setState, which
 * also notifies the client.
 */
package com.alderen.bluetoothlib.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.alderen.bluetoothlib.aidl.IBaseService;
import com.alderen.bluetoothlib.aidl.IBlueClient;
import com.alderen.bluetoothlib.base.BluetoothState;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * 经典蓝牙服务：扫描（系统发现广播转给客户端）、按 appUuid 建 RFCOMM 连接、收发数据。
 * 客户端 BlueClientUtil 绑定后通过 IBaseService 调用，事件经 IBlueClient 回调。
 */
public class BaseService extends Service {
    private static final String TAG = "BaseService";
    /** 默认串口服务 UUID */
    private static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    /**
     * Null on devices without Bluetooth, which is why the adapter-related binder methods check it
     * first.
     */
    private BluetoothAdapter mAdapter;
    /**
     * The only registered callback, and each user copies it into a local first, so a concurrent
     * release or setBlueListener cannot null it between the check and the call.
     */
    private IBlueClient mClient;
    /**
     * UUID of the RFCOMM service record, which starts as the serial port profile and must be
     * accepted by UUID.fromString when a connect begins.
     */
    private String mAppUuid = SPP_UUID;
    /**
     * volatile because the connect thread writes it while binder threads read it through
     * getConnectionState.
     */
    private volatile int mState = BluetoothState.STATE_NONE;
    /**
     * The live socket, which the connect thread sets only after connect() returns, and which is
     * volatile so sendData on another thread sees it.
     */
    private volatile BluetoothSocket mSocket;
    private volatile BluetoothDevice mConnectedDevice;
    /**
     * Marks which connect thread is still current: connectDevice replaces it and cancelConnect
     * nulls it, and each thread compares itself to it to learn whether it was replaced.
     */
    private Thread mConnectThread;
    /**
     * A socket that has been created but is still inside its blocking connect(), kept so
     * cancelConnect can close it and make connect() throw.
     */
    private BluetoothSocket mPendingSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        // The receiver stays registered for the service's whole lifetime and is removed in
        // onDestroy.
        registerReceiver(mReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Cancel first so a running connect thread sees it was replaced, then close any connected
        // socket, which also ends that thread's read loop.
        cancelConnect();
        closeSocket();
        mClient = null;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A local copy keeps the client from changing between the null check and the calls
            // below.
            IBlueClient client = mClient;
            if (client == null || intent.getAction() == null) {
                return;
            }
            try {
                switch (intent.getAction()) {
                    case BluetoothDevice.ACTION_FOUND: {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Short.MIN_VALUE marks a missing RSSI extra, and it is widened to int for
                        // the callback.
                        short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                        client.onActionDeviceFound(device, rssi);
                        break;
                    }
                    case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        // Both discovery actions share one callback, and the client tells them
                        // apart by the action string.
                        client.onActionDiscoveryStateChanged(intent.getAction());
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // -1 is the fallback when either state extra is missing, and the same
                        // holds for the scan-mode extras below.
                        client.onActionStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1),
                                intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1));
                        break;
                    case BluetoothAdapter.ACTION_SCAN_MODE_CHANGED:
                        client.onActionScanModeChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_SCAN_MODE, -1),
                                intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, -1));
                        break;
                    default:
                        break;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    private void setState(int state) {
        // The state is stored before the callback, so getConnectionState already returns the new
        // value while the client handles it.
        mState = state;
        IBlueClient client = mClient;
        if (client != null) {
            try {
                client.onBluetoothServiceStateChanged(state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在后台线程连接，连上后一直读，读到的数据回调 onReadData
     */
    private synchronized void connectDevice(String address) {
        // Drops any earlier attempt and any current link before the new attempt starts.
        cancelConnect();
        closeSocket();
        // Both getRemoteDevice and UUID.fromString throw IllegalArgumentException for malformed
        // input, and that happens on the caller's thread before the state changes.
        final BluetoothDevice device = mAdapter.getRemoteDevice(address);
        final UUID uuid = UUID.fromString(mAppUuid);
        setState(BluetoothState.STATE_CONNECTING);
        mConnectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    // An ongoing discovery slows RFCOMM connection setup, so it is cancelled
                    // first.
                    mAdapter.cancelDiscovery();
                    socket = device.createRfcommSocketToServiceRecord(uuid);
                    // The thread is checked and the socket published as pending under the service
                    // lock, so a cancel either comes first and this thread quits, or comes later
                    // and closes this pending socket.
                    synchronized (BaseService.this) {
                        if (mConnectThread != Thread.currentThread()) {
                            throw new IOException("connect cancelled");
                        }
                        mPendingSocket = socket;
                    }
                    // Blocks until connected, and throws IOException if the connection fails or
                    // cancelConnect closes the pending socket.
                    socket.connect();
                    // The second check catches a cancel or newer connect that arrived during
                    // connect(), so only the current thread can make its socket the live mSocket.
                    synchronized (BaseService.this) {
                        if (mConnectThread != Thread.currentThread()) {
                            throw new IOException("connect cancelled");
                        }
                        mPendingSocket = null;
                        mSocket = socket;
                        mConnectedDevice = device;
                    }
                    setState(BluetoothState.STATE_CONNECTED);
                    InputStream in = socket.getInputStream();
                    byte[] buffer = new byte[1024];
                    int n;
                    // read returns -1 at end of stream and ends the loop, while a read error or a
                    // closeSocket from elsewhere throws IOException instead. Each chunk is copied
                    // to its length n, so 17 bytes read gives a 17-byte array, because the buffer
                    // is reused on the next read.
                    while ((n = in.read(buffer)) > 0) {
                        IBlueClient client = mClient;
                        if (client != null) {
                            client.onReadData(device, Arrays.copyOf(buffer, n));
                        }
                    }
                } catch (IOException | RemoteException e) {
                    Log.w(TAG, "connection to " + device.getAddress() + " ended: " + e.getMessage());
                } finally {
                    // This thread still owns the live socket, so it closes it and reports
                    // disconnected. If disconnect, sendData or a newer connect already cleared or
                    // replaced mSocket, the other branch runs instead.
                    if (socket != null && mSocket == socket) {
                        closeSocket();
                        setState(BluetoothState.STATE_DISCONNECTED);
                    } else {
                        // The socket either never became live or was already replaced, so it is
                        // closed here so that it does not stay open.
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reports a failed attempt only when no connection exists, the state is
                        // not already disconnected and no newer thread has taken over, so a
                        // replaced thread does not overwrite a newer attempt's CONNECTING state.
                        if (mSocket == null && mState != BluetoothState.STATE_DISCONNECTED
                                && mConnectThread == Thread.currentThread()) {
                            // 没连上
                            setState(BluetoothState.STATE_DISCONNECTED);
                        }
                    }
                }
            }
        }, "BaseService-connect");
        mConnectThread.start();
    }

    private synchronized void cancelConnect() {
        // Clearing the field is what tells a running connect thread, at its next check, that it
        // was replaced.
        mConnectThread = null;
        if (mPendingSocket != null) {
            try {
                mPendingSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mPendingSocket = null;
        }
    }

    private synchronized void closeSocket() {
        BluetoothSocket socket = mSocket;
        // The field is cleared before closing, so the read thread's finally sees a different
        // mSocket, takes its else branch and leaves the reporting to whoever closed the socket.
        mSocket = null;
        mConnectedDevice = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private final IBaseService.Stub mBinder = new IBaseService.Stub() {
        @Override
        public void sendData(byte[] data) {
            // A local copy, so a concurrent closeSocket cannot swap the socket between the check
            // and the write.
            BluetoothSocket socket = mSocket;
            if (socket == null) {
                Log.e(TAG, "sendData: not connected");
                return;
            }
            try {
                // The write runs on the caller's thread, not on the connect thread.
                socket.getOutputStream().write(data);
                socket.getOutputStream().flush();
            } catch (IOException e) {
                // A failed write is treated as a lost link: the socket is closed, which also ends
                // the read loop, and the client is told it is disconnected.
                Log.e(TAG, "sendData failed: " + e.getMessage());
                closeSocket();
                setState(BluetoothState.STATE_DISCONNECTED);
            }
        }

        @Override
        public void setAppUuid(String uuid) {
            // Affects only later connects, because connectDevice reads the UUID when it runs.
            mAppUuid = uuid;
        }

        @Override
        public String getAppUuid() {
            return mAppUuid;
        }

        @Override
        public boolean startScan() {
            return mAdapter != null && mAdapter.startDiscovery();
        }

        @Override
        public boolean cancelScan() {
            return mAdapter != null && mAdapter.cancelDiscovery();
        }

        @Override
        public void connect(String address) {
            connectDevice(address);
        }

        @Override
        public void reConnect(String address) {
            // Same path as connect, so any current attempt or link is dropped first.
            connectDevice(address);
        }

        @Override
        public void disconnect() {
            // Sends no state change when nothing is connected, so repeated calls stay quiet.
            if (mSocket != null) {
                closeSocket();
                setState(BluetoothState.STATE_DISCONNECTED);
            }
        }

        @Override
        public BluetoothDevice getConnectedDevice() {
            return mConnectedDevice;
        }

        @Override
        public int getConnectionState() {
            return mState;
        }

        @Override
        public boolean isEnabled() {
            return mAdapter != null && mAdapter.isEnabled();
        }

        @Override
        public boolean openBluetooth() {
            // enable() only starts turning the adapter on, and the result arrives as an
            // ACTION_STATE_CHANGED broadcast that is passed on through onActionStateChanged.
            return mAdapter != null && mAdapter.enable();
        }

        @Override
        public void closeBluetooth() {
            if (mAdapter != null) {
                mAdapter.disable();
            }
        }

        @Override
        public void release() {
            // Stops discovery and closes any connected socket, then drops the client so later
            // events are no longer delivered.
            if (mAdapter != null) {
                mAdapter.cancelDiscovery();
            }
            closeSocket();
            mClient = null;
        }

        @Override
        public void setBlueListener(IBlueClient client) {
            // Replaces any earlier client, since only one listener is held at a time.
            mClient = client;
        }
    };
}

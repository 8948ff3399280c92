/*
 * Process-wide client that binds to BaseService and exposes its Bluetooth operations as plain
 * method calls. init must run first: it keeps the application context, creates the callback binder
 * and starts an asynchronous bind. mService stays null until onServiceConnected delivers the
 * interface and registers the binder as the service's listener. Until then, and after release,
 * each operation does nothing or returns a default (false, null or STATE_UNKNOWN), and
 * RemoteExceptions are printed rather than thrown. Events flow back from the service through the
 * binder to whichever IBlueClientListener is currently set.
 */
package com.alderen.bluetoothlib.blueClient;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.alderen.bluetoothlib.aidl.IBaseService;
import com.alderen.bluetoothlib.base.BluetoothState;
import com.alderen.bluetoothlib.service.BaseService;

import java.util.UUID;

public class BlueClientUtil implements ServiceConnection{

    private static final String TAG = "BlueClientUtil";
    private Context mContext;
    private static BlueClientUtil instance = null;
    /**
     * Null until the bind completes; every forwarding method checks it first.
     */
    private IBaseService mService;
    /**
     * Created once in init and registered again on each connect, so a listener set on it carries
     * over to a new binding.
     */
    private BlueClientBinder mClientBinder;


    private BlueClientUtil() {}

    public void init(Context context) {
        // The application context keeps the long-lived singleton binding from holding an Activity.
        mContext = context.getApplicationContext();
        mClientBinder = new BlueClientBinder();
        // Binding is asynchronous, so calls made right after init still see a null mService and
        // get defaults.
        bindService();
    }

    public void setBlueListener(IBlueClientListener listener) {
        // Before init this is null, so the listener is dropped with only an error log.
        if (mClientBinder != null) {
            mClientBinder.setClientListener(listener);
        } else {
            Log.e(TAG, "BlueClientUtil 未初始化!!!");
        }
    }
    public static BlueClientUtil getInstance() {
        // Double-checked locking; the second null test inside the lock stops two threads that both
        // passed the first test from creating two instances.
        if(instance == null){
            synchronized (BlueClientUtil.class) {
                if(instance == null){
                    instance = new BlueClientUtil();
                }
            }
        }
        return instance;
    }

    private void bindService()  {
        Intent intent = new Intent(mContext,BaseService.class);
        // BIND_AUTO_CREATE starts the service if needed; this object is the ServiceConnection, so
        // the result arrives in onServiceConnected.
        mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public void sendData(byte[] data) {
        if (mService != null) {
            try {
                mService.sendData(data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public void setAppUuid(UUID uuid) {
        if (mService != null) {
            try {
                mService.setAppUuid(uuid.toString());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns the service's result, or false when unbound or the remote call fails, so false alone
     * does not show which case occurred.
     */
    public boolean startScan() {
        if (mService != null) {
            try {
                return mService.startScan();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    public boolean cancelScan() {
        if (mService != null) {
            try {
                return mService.cancelScan();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    public void connect(String address) {
        if (mService != null) {
            try {
                mService.connect(address);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public void disconnect() {
        if (mService != null) {
            try {
                mService.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public UUID getAppUuid() {
        if (mService != null) {
            try {
                // Parses the service's string with UUID.fromString; only RemoteException is caught
                // here.
                return UUID.fromString(mService.getAppUuid());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public BluetoothDevice getConnectedDevice() {
        if (mService != null) {
            try {
                return mService.getConnectedDevice();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getConnectionState() {
        if (mService != null) {
            try {
                return mService.getConnectionState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Returned when unbound or when the call fails, which keeps it apart from STATE_NONE and
        // STATE_DISCONNECTED.
        return BluetoothState.STATE_UNKNOWN;
    }
    public void reConnect(String address) {
        if (mService != null) {
            try {
                mService.reConnect(address);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isEnabled() {
        // Unlike the scan and connection methods, the adapter methods log an error when unbound
        // before returning the default.
        if (mService == null) {
            Log.e(TAG, "isEnabled  mService is null!!!");
            return false;
        }
        try {
            return mService.isEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    public boolean openBluetooth() {
        if (mService == null) {
            Log.e(TAG, "openBluetooth  mService is null!!!");
            return false;
        }
        try {
            return mService.openBluetooth();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    public void closeBluetooth() {
        if (mService == null) {
            Log.e(TAG, "closeBluetooth  mService is null!!!");
            return;
        }
        try {
        mService.closeBluetooth();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            if (mService != null) {
                // The service is told to release while the interface is still bound; a
                // RemoteException here skips the unbind and listener clearing below, since they
                // share this try block.
                mService.release();
            }
            if (mContext != null) {
                mContext.unbindService(this);
                // Nulling the context makes a repeated release skip unbindService.
                mContext = null;
            }
            if (mClientBinder != null) {
                // Detaching the listener means callbacks still arriving on the binder are dropped
                // instead of reaching the old receiver.
                mClientBinder.setClientListener(null);
                mClientBinder = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface gives the local object when the service runs in the same process and a proxy
        // otherwise.
        mService = IBaseService.Stub.asInterface(service);
        if(mService != null) {
            try {
                Log.d(TAG, "onServiceConnected  " + name.getClassName());
                // Registers the callback binder so the service can push events; this runs again on
                // every reconnect.
                mService.setBlueListener(mClientBinder);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if(mService != null) {
            try {
                Log.d(TAG, "onServiceDisconnected  " + name.getClassName());
                // Asks the service to drop this client's callback binder; mService itself is not
                // cleared here.
                mService.setBlueListener(null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        // Only logs; no rebind is attempted, so mService keeps its last value.
        Log.e(TAG, "onBindingDied  " + name.getClassName());
    }
}

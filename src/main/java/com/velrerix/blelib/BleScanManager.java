/*
 * Turns Android BLE scan results into UbtBleDevice objects and hands them to a ScanListener.
 * startScan creates one BleScanner lazily and registers a callback that filters by the optional
 * name prefix, takes a serial number from the device name, reads the encryption flag from the
 * advertisement bytes and records RSSI. Each kept result then goes to reportDevice or into a cache
 * keyed by serial number, depending on reportDirectly. stopScan stops the scanner and empties that
 * cache.
 */
package com.velrerix.blelib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.velrerix.blelib.util.BleAdvertUtil;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleScanManager {
    private String logTag = "UbtBleScanManager";
    private Context context;
    private BluetoothManager bluetoothManager;
    private String namePrefix;
    private BleScanner scanner;
    /**
     * Volatile so a change made on another thread is seen by the scan callback, which reads it at
     * every result rather than once at startScan.
     */
    private volatile boolean reportDirectly = false;
    /**
     * Keyed by serial number, so a later result with the same sn replaces the earlier entry, and
     * every device whose name lacks an underscore shares the key "".
     */
    private HashMap<String, UbtBleDevice> devices = new HashMap<>();
    private ScanObserver observer;
    private ScanListener callback;


    BleScanManager(Context context) {
        this.context = context;
        bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    interface ScanObserver {
    }


    /**
     * Starts the system enable prompt only when an adapter exists and is off; with no adapter or
     * Bluetooth already on it does nothing.
     */
    void requestEnable(Activity activity) {
        BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivity(intent);
        }
    }

    void setCallback(ScanListener callback) {
        this.callback = callback;
    }

    void setObserver(ScanObserver observer) {
        this.observer = observer;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    void setReportDirectly(boolean reportDirectly) {
        this.reportDirectly = reportDirectly;
    }

    /**
     * Looks the BluetoothManager up again if the constructor got null, and returns false instead
     * of throwing when there is no adapter.
     */
    boolean isBluetoothEnabled() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }

        BluetoothAdapter adapter = null;
        if (bluetoothManager != null) {
            adapter = bluetoothManager.getAdapter();
        }

        if (adapter == null) {
            Log.i(logTag, "设备不支持蓝牙");
            return false;
        } else {
            return adapter.isEnabled();
        }
    }

    boolean isScanning() {
        return scanner != null && scanner.isScanning();
    }

    void startScan() {
        if (scanner == null) {
            scanner = new BleScanner();
        }
        scanner.startScan(new ScanCallback() {
            @Override
            public void onScanFailed(int errorCode) {
                Log.w("ble_scan", "扫描失败:" + errorCode);
                if (callback != null) {
                    callback.onScanFailed(errorCode);
                }

            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                Log.w("ble_scan", "扫描结果_ScanResult:" + result);
                BluetoothDevice device = result.getDevice();
                String name = device.getName();
                // With a non-empty prefix, results whose name is null, empty or lacks the prefix
                // are dropped before the listener hears of them; a null or empty prefix keeps
                // everything.
                if (!TextUtils.isEmpty(namePrefix)) {
                    if (!TextUtils.isEmpty(name) && name.startsWith(namePrefix)) {

                    } else {
                        return;
                    }
                }
                // the serial number is the part after the first underscore of the device name
                String sn = "";
                // Takes the second underscore-separated segment: "Robot_123_A" splits into [Robot,
                // 123, A] and gives sn "123"; a name with no underscore leaves sn as "".
                if (!TextUtils.isEmpty(name) && name.contains("_")) {
                    String[] arrs = name.split("_");
                    if (arrs.length >= 2) {
                        sn = arrs[1];
                    }
                }
                boolean isEnc = false;
                ScanRecord srecord = result.getScanRecord();
                if (srecord != null) {
                    isEnc = BleAdvertUtil.isEncrypted(srecord.getBytes());
                }
                String mac = device.getAddress();
                int rssi = result.getRssi();
                UbtBleDevice newDevice = new UbtBleDevice();
                newDevice.setDevice(device);
                newDevice.setRssi(rssi);
                newDevice.setSn(sn);
                newDevice.setDeviceEncrp(isEnc);
                // The listener hears of every kept result, whatever reportDirectly says.
                if (callback != null) {
                    callback.onDeviceFound(newDevice);
                }

                if (reportDirectly) {
                    reportDevice(newDevice, result.getRssi());
                } else {
                    devices.put(newDevice.getSn(), newDevice);
                }
            }
        });
    }

    void stopScan() {
        // The cache is cleared only when a scan was running, so calling this while idle leaves it
        // untouched.
        if (scanner != null && scanner.isScanning()) {
            scanner.stopScan();
            devices.clear();
        }


    }

    private void reportDevice(UbtBleDevice newDevice, int rssi) {
    }
}

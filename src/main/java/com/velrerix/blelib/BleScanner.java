/*
 * Runs a Bluetooth LE scan for devices advertising one fixed service UUID and passes each result
 * to a ScanCallback supplied by the caller. startScan stores the caller's callback and then, under
 * the lock, starts a low-latency scan using the private scanCallback, which forwards results and
 * failures. stopScan stops that scan and tells the caller it ended by calling onScanFailed(0).
 * While the scanning flag is set, further startScan calls do not start a new scan; stopScan or a
 * scan failure clears it.
 */
package com.velrerix.blelib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装系统的扫描方法
 */
public class BleScanner {

    /**
     * Null when the device has no Bluetooth adapter or Bluetooth is off. startScan takes it
     * again each time, and does nothing (scanning stays false) while it is null.
     */
    private BluetoothLeScanner scanner;
    /**
     * The caller's callback that scanCallback forwards to; stopScan sets it to null.
     */
    private ScanCallback callback;
    private boolean scanning = false;
    private final byte[] lock = new byte[0];

    BleScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            scanner = adapter.getBluetoothLeScanner();
        }
    }

    /*开始扫描方法*/
    void startScan(ScanCallback callback) {
        // This is set before the lock and the scanning check, so calling startScan during a
        // running scan changes which callback gets results without starting a second scan.
        this.callback = callback;
        synchronized (lock) {
            if (scanning) {
                return;
            }
            Log.w("ble_scan", "UbtBleScanner-开始扫描蓝牙....");
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                // 构造时蓝牙关着则拿不到，每次开始扫描时重新取
                scanner = adapter.getBluetoothLeScanner();
            }
            if (scanner != null) {
                ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                // Only advertisements carrying this one service UUID are reported; the anonymous
                // ArrayList subclass adds that single filter in its initializer.
                List<ScanFilter> scanFilters = new ArrayList<ScanFilter>() {
                    {
                        add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(
                                "00008E20-0000-1000-8000-00805F9B34FB")).build());
                    }
                };
                // The private scanCallback is registered instead of the caller's, so stopScan can
                // pass the same object to stop it, and the caller's callback can be swapped or
                // cleared.
                scanner.startScan(scanFilters, settings, scanCallback);
                scanning = true;
            }
        }
    }

    boolean isScanning() {
        return scanning;
    }

    void stopScan() {
        Log.w("ble_scan", "UbtBleScanner-stopScan()");
        synchronized (lock) {
            if (scanning) {
                scanning = false;
                Log.w("ble_scan", "UbtBleScanner-执行停止扫描蓝牙....");
                scanner.stopScan(scanCallback);
                SystemClock.sleep(10);
                if (callback != null) {
                    // Error code 0 is how the caller learns the scan was stopped; setting callback
                    // to null afterwards makes onScanResult drop any late results.
                    callback.onScanFailed(0);
                    callback = null;
                }
            }
        }
    }

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (callback != null) {
                callback.onScanResult(callbackType, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            if (callback != null) {
                synchronized (lock) {
                    // Clearing the flag lets a later startScan begin a fresh scan; the caller's
                    // callback is kept.
                    if (scanning) {
                        scanning = false;
                    }
                }
                callback.onScanFailed(errorCode);
            }
        }
    };
}

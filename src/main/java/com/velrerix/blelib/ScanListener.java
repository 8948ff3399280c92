/*
 * Receives each scanned device that passes the name filter, plus scan failure codes.
 */
package com.velrerix.blelib;

public interface ScanListener {
    void onDeviceFound(UbtBleDevice newDevice);
    void onScanFailed(int errorCode);
}

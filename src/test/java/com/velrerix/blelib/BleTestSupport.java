/*
 * Prepares each Robolectric test for the BLE manager and records what the manager reports back.
 * startApp must run before UbtBleManager.getInstance(): it sets permissions and adapter state,
 * clears the singleton and initialises the base library with the test's Application. idle then
 * delivers whatever the manager posted to the main looper. Recorder keeps found devices and
 * received frames in their own lists, and every other callback as a string in arrival order, so
 * tests can compare whole sequences.
 */
package com.velrerix.blelib;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.alderen.baselib.BlueTooth.BTReadData;
import com.alderen.baselib.ConfigureBaseLib;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives every test a new Application and a new BluetoothAdapter: the process-wide
 * UbtBleManager is dropped here so the next getInstance() is built on them, as at app start.
 */
public final class BleTestSupport {

    public static void startApp(boolean bluetoothOn) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants scan, connect and fine-location up front so any check the manager makes for these
        // permissions passes.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Passing false lets a test start with Bluetooth switched off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        // Looked up by name through reflection, so renaming the field makes every test fail here
        // with NoSuchFieldException.
        Field instance = UbtBleManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The target is null because the field is static.
        instance.set(null, null);
        ConfigureBaseLib.getInstance().init(app, false);
    }

    public static void idle() {
        // Runs the tasks queued on the main looper, so callbacks posted there reach the Recorder
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records what UbtBleManager reports, in order. */
    public static class Recorder implements UbtBleConnectListener, ScanListener {
        public final List<UbtBleDevice> found = new ArrayList<>();
        /**
         * Each entry is a prefix plus the callback's argument, e.g. connectFailed(3) adds
         * "connectFailed:3".
         */
        public final List<String> events = new ArrayList<>();
        public final List<BTReadData> received = new ArrayList<>();

        @Override
        public void onDeviceFound(UbtBleDevice newDevice) {
            found.add(newDevice);
        }

        @Override
        public void onScanFailed(int errorCode) {
            events.add("scanFailed:" + errorCode);
        }

        @Override
        public void connectFailed(int errorCode) {
            events.add("connectFailed:" + errorCode);
        }

        @Override
        public void connectSuccess(BluetoothDevice device) {
            events.add("connectSuccess:" + device.getName());
        }

        @Override
        public void receiverDataFromRobot(BTReadData data) {
            received.add(data);
        }

        @Override
        public void sendDataFailed(String result) {
            events.add("sendFailed:" + result);
        }

        @Override
        public void sendDataSuccess(String result) {
            events.add("sendSuccess:" + result);
        }
    }
}

/*
 * Runs BlueClientUtil end to end on Robolectric's Bluetooth shadows. It enables the default
 * adapter, answers the bind call with a BaseService built directly, then scans, connects, sends
 * and reads. A found device arrives as an ACTION_FOUND broadcast on the main looper. Connecting
 * and reading happen on other threads, so those steps poll under a shared five-second deadline.
 * The robot's end of the link is reached through the service's private socket field.
 */
package com.alderen.bluetoothlib;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.alderen.bluetoothlib.base.BluetoothState;
import com.alderen.bluetoothlib.blueClient.BlueClientListenerAdapter;
import com.alderen.bluetoothlib.blueClient.BlueClientUtil;
import com.alderen.bluetoothlib.service.BaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlueClientUtilTest {

    /** Scan, send and read go through the bound BaseService and the platform's classic Bluetooth. */
    @Test
    public void scanAndSendThroughBoundService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // the system's part of bindService: the service is created and its binder handed over
        BaseService service = Robolectric.buildService(BaseService.class).create().get();
        // Robolectric answers bindService for this component with this binder, so client.init
        // reaches the same service instance whose socket the test reads later.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseService.class), service.onBind(null));
        final List<String> found = new ArrayList<>();
        // Written from the reading thread while the test thread polls it, hence a copy-on-write
        // list; found is only touched on the main looper.
        final List<String> read = new java.util.concurrent.CopyOnWriteArrayList<>();
        BlueClientUtil client = BlueClientUtil.getInstance();
        client.init(app);
        client.setBlueListener(new BlueClientListenerAdapter() {
            @Override
            public void onActionDeviceFound(BluetoothDevice device, int rssi) {
                found.add(device.getAddress() + " " + rssi);
            }

            @Override
            public void onReadData(BluetoothDevice device, byte[] data) {
                read.add(new String(data));
            }
        });
        // Idling runs the connection callback that the bind queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(client.isEnabled());
        assertTrue(client.startScan());
        BluetoothDevice robot = adapter.getRemoteDevice("00:11:22:33:44:55");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, robot).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[00:11:22:33:44:55 -60]", found.toString());

        client.connect(robot.getAddress());
        // One deadline covers both the connect wait and the read wait below.
        long deadline = SystemClock.uptimeMillis() + 5000;
        // Connecting runs off the main thread, so this loop polls the state without idling the
        // looper.
        while (client.getConnectionState() != BluetoothState.STATE_CONNECTED && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(robot, client.getConnectedDevice());
        client.sendData(new byte[]{0x5A, 0x01, 0x02});

        // Bytes the client writes come out of the socket's output sink, so reading there plays the
        // robot receiving them.
        InputStream robotSide = shadowOf(socketOf(service)).getOutputStreamSink();
        byte[] got = new byte[3];
        assertEquals(3, robotSide.read(got));
        assertArrayEquals(new byte[]{0x5A, 0x01, 0x02}, got);
        // Writing into the input feeder plays the robot answering; the client's reader picks the
        // bytes up and calls onReadData.
        shadowOf(socketOf(service)).getInputStreamFeeder().write("OK".getBytes());
        while (read.isEmpty() && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals("[OK]", read.toString());
        // The client is a shared singleton, so it is released at the end of the test.
        client.release();
    }

    /** The robot end of the RFCOMM link, which only the service holds. */
    private static BluetoothSocket socketOf(BaseService service) throws Exception {
        // Reflection is needed because mSocket is private; if the field is renamed, this helper
        // throws NoSuchFieldException.
        Field f = BaseService.class.getDeclaredField("mSocket");
        f.setAccessible(true);
        return (BluetoothSocket) f.get(service);
    }
}

/*
 * Drives UbtBleManager against simulated BleRobot peripherals under Robolectric. It covers
 * scanning by name prefix, connecting, sending a command and reading its reply, sending the client
 * id encrypted, and sending with no link. Each test gets a fresh manager with Bluetooth on, and
 * the shared Recorder serves as both the scan listener and the connection listener. Scan results
 * are checked right after stopScan with no idle, while connects and sends need idle() before their
 * callbacks arrive.
 */
package com.velrerix.blelib;

import android.bluetooth.BluetoothAdapter;

import com.alderen.baselib.BlueTooth.BTReadData;
import com.alderen.baselib.btCmd1E.cmd.BTCmdGetProductIDAndDSN;
import com.alderen.baselib.btCmd1E.cmd.BTCmdSendClientID;
import com.alderen.stubhost.ble.BleRobot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.velrerix.blelib.BleTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UbtBleManagerTest {
    private final BleTestSupport.Recorder recorder = new BleTestSupport.Recorder();
    private UbtBleManager manager;

    private static BleRobot robot(boolean encrypted) {
        // Only the encrypted flag changes between tests; the other arguments fix the sn, name and
        // reply fields asserted below.
        return new BleRobot("FlyPig", "UBT0001", "APPKEY01:TOKEN01", "DSN0001", "GUID-0001", "1.2.3", "H1", encrypted)
                .addWifi("home", "secret88", -40)
                .addWifi("cafe", "", -70);
    }

    @Before
    public void setUp() throws Exception {
        // Must come before getInstance(), which would otherwise return the manager built in the
        // previous test.
        BleTestSupport.startApp(true);
        manager = UbtBleManager.getInstance();
        manager.setBleConnectListener(recorder);
    }

    /** The robot is found by service UUID and name prefix, with its sn and encryption flag. */
    @Test
    public void scanFindsRobotWithSn() {
        robot(true).advertise();
        // Advertised alongside, so the assertion that exactly one device is found shows a
        // non-matching name is left out.
        new BleRobot("Other", "X9", "p", "d", "g", "s", "h", false).advertise();

        manager.startScan("FlyPig", recorder);
        manager.stopScan();

        assertEquals(1, recorder.found.size());
        assertEquals("UBT0001", recorder.found.get(0).getSn());
        assertEquals("FlyPig_UBT0001", recorder.found.get(0).getDevice().getName());
        assertTrue(recorder.found.get(0).isDeviceEncrp());
    }

    @Test
    public void scanWithoutRobotFindsNone() {
        manager.startScan("FlyPig", recorder);
        manager.stopScan();

        assertTrue(manager.isOpenBluetooth());
        assertTrue(recorder.found.isEmpty());
    }

    /** Connect, then a command goes out in chunks and its reply comes back as one frame. */
    @Test
    public void connectAndCommandRoundTrip() {
        connect(robot(false));
        assertEquals(Arrays.asList("connectSuccess:FlyPig_UBT0001"), recorder.events);
        assertTrue(manager.isBleConnected());

        manager.sendByteDataToBle(new BTCmdGetProductIDAndDSN().toByteArray());
        idle();

        // The index is 1 because connect() cleared the scan events and connectSuccess took index
        // 0; the same 82 appears as the reply's command byte asserted next.
        assertEquals("sendSuccess:82", recorder.events.get(1));
        BTReadData reply = recorder.received.get(0);
        assertEquals((byte) 0x82, reply.getPack().getmCmd());
        // The reply parameter joins the robot's third and fourth constructor arguments with a
        // comma: "APPKEY01:TOKEN01" + "," + "DSN0001".
        assertEquals("APPKEY01:TOKEN01,DSN0001", new String(reply.getPack().getmParam()));
    }

    /** The client id goes out over the new protocol, encrypted for a robot that asks for it. */
    @Test
    public void clientIdSentEncrypted() {
        BleRobot robot = robot(true);
        connect(robot);

        manager.sendNewProtoclToBle(new BTCmdSendClientID("client-id-0123456789").toByteArray(), true);
        idle();

        assertEquals("sendSuccess:83", recorder.events.get(1));
        // Checks the id the robot ended up holding, beyond the success callback.
        assertEquals("client-id-0123456789", robot.getClientId());
    }

    @Test
    public void sendWithoutConnectionFails() {
        manager.sendNewProtoclToBle(new BTCmdSendClientID("id").toByteArray(), true);
        idle();

        assertFalse(manager.isBleConnected());
        // With no link, the failure is the only event and no connect callback comes before it.
        assertEquals(Arrays.asList("sendFailed:83"), recorder.events);
    }

    private void connect(BleRobot robot) {
        robot.advertise();
        manager.startScan("FlyPig", recorder);
        manager.stopScan();
        // Drops the scan-phase events so tests can index the connection events from zero.
        recorder.events.clear();
        // get(0) throws if the scan found no robot, which fails the test before any connect is
        // tried.
        manager.connectBluetooth(recorder.found.get(0));
        idle();
    }
}

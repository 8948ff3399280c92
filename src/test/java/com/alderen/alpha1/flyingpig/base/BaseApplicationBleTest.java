/*
 * Drives a simulated BLE robot through several steps: scan, connect, one command, disconnect, and
 * a command sent after the disconnect. Along the way it records the EventBus events with codes
 * 10016 to 10020 that the application posts as the manager's connect listener. It then checks
 * their exact order and payloads. The test instance itself is the subscriber, and tearDown
 * unregisters it so the bus does not hold it past the test.
 */
package com.alderen.alpha1.flyingpig.base;

import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.baselib.BlueTooth.BTReadData;
import com.alderen.baselib.btCmd1E.cmd.BTCmdGetProductIDAndDSN;
import com.alderen.stubhost.ble.BleRobot;
import com.velrerix.blelib.BleTestSupport;
import com.velrerix.blelib.UbtBleManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.velrerix.blelib.BleTestSupport.idle;
import static org.junit.Assert.assertEquals;

/** BaseApplication relays UbtBleManager's callbacks to the screens as EventBus events 10016-10020. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationBleTest {
    /**
     * Filled only by onReceiveEvent, in arrival order, which the order assertion relies on.
     */
    private final List<Event> mEvents = new ArrayList<>();

    @Subscribe
    public void onReceiveEvent(Event event) {
        // Both bounds are inclusive, so all five codes from 10016 to 10020 are recorded and other
        // app events are dropped.
        if (event.getCode() >= 10016 && event.getCode() <= 10020) {
            mEvents.add(event);
        }
    }

    @After
    public void tearDown() {
        EventBusUtil.unregister(this);
    }

    @Test
    public void bleCallbacksBecomeEvents() throws Exception {
        BleTestSupport.startApp(true);
        UbtBleManager manager = UbtBleManager.getInstance();
        // 与 BaseApplication.initAppForMainProcess 一样把应用设为连接监听
        manager.setBleConnectListener(BaseApplication.getInstance());
        EventBusUtil.register(this);
        BleTestSupport.Recorder scan = new BleTestSupport.Recorder();
        // The robot advertises before startScan so the scan can find it; scan.found.get(0) assumes
        // it is the only result.
        new BleRobot("FlyPig", "UBT0001", "APPKEY01:TOKEN01", "DSN0001", "GUID-0001", "1.2.3", "H1", false).advertise();
        manager.startScan("FlyPig", scan);
        manager.stopScan();

        manager.connectBluetooth(scan.found.get(0));
        // An idle() call sits after each connect or send, so that step's events are recorded
        // before the next step starts.
        idle();
        manager.sendByteDataToBle(new BTCmdGetProductIDAndDSN().toByteArray());
        idle();
        manager.closeConnectBle();
        // This command is sent after closeConnectBle and is expected to produce the last event,
        // 10019.
        manager.sendByteDataToBle(new BTCmdGetProductIDAndDSN().toByteArray());
        idle();

        List<Integer> codes = new ArrayList<>();
        for (Event event : mEvents) {
            codes.add(event.getCode());
        }
        // The sequence must be exactly these four codes: any missing, extra or reordered event
        // fails here.
        assertEquals(Arrays.asList(10016, 10018, 10020, 10019), codes);
        assertEquals("82", mEvents.get(1).getData());
        // The reply's parameter bytes join the robot's third and fourth constructor arguments with
        // a comma, giving "APPKEY01:TOKEN01,DSN0001".
        assertEquals("APPKEY01:TOKEN01,DSN0001", new String(((BTReadData) mEvents.get(2).getData()).getPack().getmParam()));
        assertEquals("82", mEvents.get(3).getData());
    }
}

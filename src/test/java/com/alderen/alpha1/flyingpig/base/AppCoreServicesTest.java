/*
 * Exercises two app services against the class's host rule: the start-up service's push set-up and
 * renaming the current robot. Each test starts from AppFlow.freshProcess and marks its own account
 * as used before. It then triggers the service and polls with AppFlow.await until AuthLive state
 * or an EventBus event shows the result, rather than asserting at once. The Events subscriber is
 * registered in setUp and unregistered in tearDown, so one test's events never reach another
 * test's list.
 */
package com.alderen.alpha1.flyingpig.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;
import com.alderen.alpha1.flyingpig.push.PushAppInfo;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.stubhost.StubHostRule;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Push set-up and renaming a robot. */
@RunWith(RobolectricTestRunner.class)
public class AppCoreServicesTest {
    /**
     * As a ClassRule it wraps the whole class, so both tests share one host instance; that is why
     * each test signs in with a different account.
     */
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    /** The app's events as a screen of config/ or main/ receives them. */
    public static class Events {
        /**
         * A copy-on-write list lets events be appended while an await condition iterates it
         * through code() without a ConcurrentModificationException.
         */
        final List<Event> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(Event event) {
            seen.add(event);
        }

        /**
         * Returns the first recorded event with the given code, or null while none has arrived;
         * the await conditions poll this for non-null.
         */
        Event code(int code) {
            for (Event e : seen) {
                if (e.getCode() == code) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * JUnit creates a new test instance per test method, so each test starts with an empty Events
     * list.
     */
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        AppFlow.freshProcess();
        EventBusUtil.register(events);
    }

    @After
    public void tearDown() {
        EventBusUtil.unregister(events);
    }

    @Test
    public void startUpServiceSetsUpPushWithTheBackendToken() throws Exception {
        AppFlow.usedBefore("qq-push-1");
        StartUpService service = Robolectric.buildService(StartUpService.class).create().get();

        service.onHandleWork(new Intent());

        // A nonzero access ID is the sign that the push info has been filled in; the remaining
        // fields are only asserted after that.
        AppFlow.await("push app info", () -> AuthLive.getInstance().getPushAppInfo().getAccessID() != 0);
        PushAppInfo info = AuthLive.getInstance().getPushAppInfo();
        assertTrue(info.getAccessKey().length() > 0);
        assertTrue(info.getPushToken().startsWith("push-"));
        assertTrue(info.isBindStatus());
    }

    @Test
    public void renamingTheCurrentRobotUpdatesItAndTellsTheScreens() throws Exception {
        AppFlow.usedBefore("qq-rename-1");
        DeviceInfo robot = new DeviceInfo();
        robot.setdSN("FP0000000002");
        robot.setBluetoothName("FlyPig_0002");
        robot.setdHardVersion("1.0");
        robot.setdSoftVersion("v2.0.2");
        robot.setdName("FlyPig");
        ArrayList<DeviceInfo> robots = new ArrayList<>();
        robots.add(robot);
        AuthLive.getInstance().setBindDevices(robots);
        AuthLive.getInstance().setCurrentDevice(robot);
        // The rename is issued only after event 70001 has been seen following batchBind, so the
        // bind request has completed before the name changes.
        new RequestUtil().batchBind(robots);
        AppFlow.await("batch bind", () -> events.code(70001) != null);

        BaseApplication.getInstance().updateFlyPig(0, "客厅的猪");

        // The current name is read only after event 10021 arrives, so the assertion sees the state
        // left by the rename.
        AppFlow.await("rename event", () -> events.code(10021) != null);
        assertEquals("客厅的猪", AuthLive.getInstance().getCurrentDName());
    }
}

/*
 * Checks media control of the current robot through TVSBusiness against the StubHostRule host.
 * Every test starts from a fresh process signed in as a known account. AuthLive's current device
 * is then set to a serial that is either bound to that account first or never bound. Playing on
 * the bound robot is observed as an EventBus event with code 20008 and must leave PLAY_TOKEN
 * starting with play. An online query for the unbound serial must reach the listener's failure
 * branch.
 */
package com.alderen.alpha1.flyingpig.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapType;
import com.alderen.stubhost.StubHostRule;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Media control of the current robot through the voice cloud. */
@RunWith(RobolectricTestRunner.class)
public class TVSBusinessTest {
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    /**
     * Keeps the last event with code 20008 and ignores all others. The AtomicReference lets the
     * waiting test thread see a value set on the posting thread.
     */
    public static class PlayEvents {
        final AtomicReference<Event> started = new AtomicReference<>();

        @Subscribe
        public void onEvent(Event event) {
            if (event.getCode() == 20008) {
                started.set(event);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        AppFlow.freshProcess();
        AppFlow.signedInBefore("qq-play-1");
    }

    /**
     * Only the serial is filled in; the other fields of DeviceInfo keep their defaults.
     */
    private static void current(String dsn) {
        DeviceInfo robot = new DeviceInfo();
        robot.setdSN(dsn);
        AuthLive.getInstance().setCurrentDevice(robot);
    }

    @Test
    public void playingOnTheBoundRobotKeepsThePlayToken() throws Exception {
        AtomicReference<Object> bound = new AtomicReference<>();
        TVSWrapBridge.tvsBindDevice(TVSWrapType.SDK, "pid:key", "FP0000000005", "{}", new TVSWrapBridge.TVSWrapCallback<Object>() {
            @Override
            public void onError(int code) {
                bound.set(code);
            }

            @Override
            public void onSuccess(Object o) {
                bound.set("ok");
            }
        });
        // Binding must finish before the device is made current and the play request is sent.
        AppFlow.await("robot bound", () -> bound.get() != null);
        current("FP0000000005");
        PlayEvents events = new PlayEvents();
        // The subscriber is registered before audioPlay so an event posted quickly is not missed,
        // and it is unregistered only after the wait.
        EventBusUtil.register(events);

        TVSBusiness.audioPlay("播放周杰伦的歌");

        AppFlow.await("play started", () -> events.started.get() != null);
        EventBusUtil.unregister(events);
        assertTrue(TVSBusiness.PLAY_TOKEN.startsWith("play"));
    }

    @Test
    public void aRobotOfAnotherAccountFailsToTheListener() throws Exception {
        current("FP0000009999");
        AtomicReference<Integer> failed = new AtomicReference<>();

        TVSBusiness.queryDeviceOnline(new TVSBusiness.TVSBusinessListener() {
            @Override
            public void onTVSBusinessSuccess(String result) {
                // Success is recorded as 0 so the assertion below can tell it apart from a nonzero
                // failure code.
                failed.set(0);
            }

            @Override
            public void onTVSBusinessFail(int code) {
                failed.set(code);
            }
        });

        AppFlow.await("the answer", () -> failed.get() != null);
        assertTrue(failed.get() != 0);
    }
}

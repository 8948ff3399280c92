/*
 * Drives a returning user through two launches of the welcome screen. With a prior sign-in but no
 * bound robot, the launch ends at the robot search screen with needSkip set. After a robot is
 * bound through TVSWrapBridge against the StubHostRule host, the next launch ends at MainActivity
 * with that robot as AuthLive's current device. The test starts from AppFlow.freshProcess so no
 * state carries over from another test.
 */
package com.alderen.alpha1.flyingpig.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.config.SearchPigActivity;
import com.alderen.alpha1.flyingpig.main.MainActivity;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapType;
import com.alderen.stubhost.StubHostRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;


/** A returning user with a valid voice-cloud token, through 10014/70001/10015. */
@RunWith(RobolectricTestRunner.class)
public class ReturningUserTest {
    /**
     * As a JUnit class rule, the host is set up once around all tests of the class.
     */
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @Before
    public void setUp() throws Exception {
        AppFlow.freshProcess();
    }

    /**
     * Builds the same main/launcher intent an icon tap sends and returns the intent of the
     * activity the welcome screen starts next, as AppFlow.awaitStarted reports it.
     */
    private Intent launchApp() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(AppFlow.app(), WelcomeActivity.class)).setup();
        return AppFlow.awaitStarted();
    }

    @Test
    public void withoutRobotTheBindScreenThenWithOneTheMainScreen() throws Exception {
        AppFlow.usedBefore("qq-returning-1");

        Intent first = launchApp();
        assertEquals(SearchPigActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(first.getBooleanExtra("needSkip", false));

        // Holds the error code or the string ok; null means no callback yet, which the wait below
        // relies on.
        AtomicReference<Object> bound = new AtomicReference<>();
        TVSWrapBridge.tvsBindDevice(TVSWrapType.SDK, "pid:key", "FP0000000001",
                "{\"robotName\":\"FlyPig_0001\",\"hardVersion\":\"1.0\",\"softVersion\":\"v2.0.2\"}",
                new TVSWrapBridge.TVSWrapCallback<Object>() {
                    @Override
                    public void onError(int code) {
                        bound.set(code);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        bound.set("ok");
                    }
                });
        // The bind answers asynchronously, so the second launch must not start before the callback
        // has been recorded.
        AppFlow.await("robot bound", () -> bound.get() != null);
        assertEquals("ok", bound.get());

        Intent second = launchApp();
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());
        // The current device carries the serial passed to tvsBindDevice and the softVersion from
        // its remark JSON.
        assertEquals("FP0000000001", AuthLive.getInstance().getCurrentDSn());
        assertEquals("v2.0.2", AuthLive.getInstance().getCurrentDevice().getdSoftVersion());
    }
}

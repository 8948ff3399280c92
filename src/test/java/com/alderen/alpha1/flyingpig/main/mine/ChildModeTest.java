package com.alderen.alpha1.flyingpig.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.config.UpdateFlyPigProxy;
import com.alderen.alpha1.flyingpig.main.BoundRobots;
import com.alderen.alpha1.flyingpig.main.MainTestSupport;
import com.alderen.alpha1.flyingpig.widget.StateView;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.stubhost.StubHostRule;
import com.suke.widget.SwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Child mode switched on and off (each tap reaches the robot's value in the voice cloud), behind the firmware gate. */
@RunWith(RobolectricTestRunner.class)
public class ChildModeTest {

    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @After
    public void signOut() {
        BoundRobots.signOut();
    }

    @Test
    public void switchOnThenOff() throws Exception {
        BoundRobots.signInWithRobots("child-account", "FP0000000041", "v1.0.3");
        SwitchButton button = openAndLoad();
        assertFalse(button.isChecked());
        tap(button);
        cloudChildModeBecomes(true);
        // reopened, the robot's value (on) comes before the switch's first layout: the next tap still counts
        ActivityController<ChildModeActivity> again = Robolectric.buildActivity(ChildModeActivity.class).create().start().resume();
        MainTestSupport.idleUntil(() -> again.get().<SwitchButton>findViewById(R.id.sb_sel).isChecked());
        tap(again.visible().get().findViewById(R.id.sb_sel));
        cloudChildModeBecomes(false);
    }

    /** The firmware gate (≥ 103): an older robot gets the upgrade tip, until the backend knows its newer version. */
    @Test
    public void olderFirmwareGetsTheUpgradeTip() throws Exception {
        BoundRobots.signInWithRobots("gate-account", "FP0000000042", "v1.0.2");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance(3)).commitNow();
        View entry = host.findViewById(R.id.rl_child);

        MainTestSupport.click(entry);
        MainTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ubt_dialog_right_btn) != null);
        assertNull(shadowOf(host).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.ubt_dialog_right_btn).performClick();

        // the robot was upgraded and told the backend its new version
        AtomicReference<String> upgraded = new AtomicReference<>();
        new UpdateFlyPigProxy().updateFlyPig("FlyPig_FP0000000042", "1", "v1.0.3", "猪小飞", "FP0000000042",
                new UpdateFlyPigProxy.UpdateFlyPigCallback() {
                    @Override
                    public void onSuccess(String s) {
                        upgraded.set("ok");
                    }

                    @Override
                    public void onError(String msg) {
                        upgraded.set(msg);
                    }
                });
        MainTestSupport.idleUntil(() -> upgraded.get() != null);
        MainTestSupport.click(entry);
        AtomicReference<Intent> started = new AtomicReference<>();
        MainTestSupport.idleUntil(() -> {
            started.set(shadowOf(host).getNextStartedActivity());
            return started.get() != null;
        });
        assertEquals(ChildModeActivity.class.getName(), started.get().getComponent().getClassName());
        assertEquals("v1.0.3", AuthLive.getInstance().getCurrentDevice().getdSoftVersion());
        controller.pause().stop().destroy();
    }

    /** A tap on the switch: it slides over, then tells its listener (which sends the setting). */
    private static void tap(SwitchButton button) {
        button.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The robot's child mode as the voice cloud holds it, read the way the screen reads it, until it is {@code on}. */
    private static void cloudChildModeBecomes(boolean on) throws Exception {
        AtomicReference<Boolean> held = new AtomicReference<>();
        MainTestSupport.idleUntil(() -> {
            TVSWrapBridge.tvsGetChildMode(TVSWrapBridge.getChildModeBlobInfo(), "YOUR_TVS_CLIENT_ID:YOUR_TVS_CLIENT_SECRET",
                    AuthLive.getInstance().getCurrentDSn(), new TVSWrapBridge.TVSWrapCallback<String>() {
                        @Override
                        public void onError(int code) {
                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                held.set(new JSONObject(s).getJSONObject("childModeInfo").getBoolean("isChildMode"));
                            } catch (JSONException e) {
                                held.set(null);
                            }
                        }
                    });
            Thread.sleep(50);
            return held.get() != null && held.get() == on;
        });
    }

    /** Opens the screen and waits for the robot's value (the loading view gives way to the switch). */
    private static SwitchButton openAndLoad() throws Exception {
        ChildModeActivity activity = Robolectric.buildActivity(ChildModeActivity.class).setup().get();
        // the first frame lays the switch out before the robot's value arrives, as on a phone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup root = activity.findViewById(R.id.fr_stateview_root);
        MainTestSupport.idleUntil(() -> {
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i) instanceof StateView && root.getChildAt(i).getVisibility() == View.GONE) {
                    return true;
                }
            }
            return false;
        });
        // the switch slides to that value
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity.findViewById(R.id.sb_sel);
    }
}

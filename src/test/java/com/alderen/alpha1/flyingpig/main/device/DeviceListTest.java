/*
 * Covers the device screens for a user with robots bound in both the voice cloud and the app
 * backend. renameSwitchAndUnbind signs in with two robots and opens the list from the robot's
 * version screen. It renames the current robot inline and checks the name on the backend and after
 * a batch-bind event. It then switches to the other robot and unbinds it, checking that both the
 * backend list and the voice cloud keep only the remaining robot. The second test checks that only
 * the first add-device entry starts the binding search.
 */
package com.alderen.alpha1.flyingpig.main.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.config.QueryFlyPigListByUserProxy;
import com.alderen.alpha1.flyingpig.config.SearchPigActivity;
import com.alderen.alpha1.flyingpig.main.BoundRobots;
import com.alderen.alpha1.flyingpig.main.MainActivity;
import com.alderen.alpha1.flyingpig.main.MainTestSupport;
import com.alderen.stubhost.StubHostRule;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** My robot's versions → device list: rename inline, switch the current robot; unbind the current one; add another. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @After
    public void signOut() {
        // Clears AuthLive and the voice-cloud login so the next test starts with no robot.
        BoundRobots.signOut();
    }

    @Test
    public void renameSwitchAndUnbind() throws Exception {
        BoundRobots.signInWithRobots("device-account", "FP0000000011", "v1.0.3", "FP0000000012", "v1.0.3");
        // The robot bound last becomes the current one.
        assertEquals("FP0000000012", AuthLive.getInstance().getCurrentDSn());

        DevicePigActivity pig = Robolectric.buildActivity(DevicePigActivity.class).setup().get();
        assertEquals("v1.0.3", ((TextView) pig.findViewById(R.id.tv_soft_version)).getText().toString());
        assertEquals("TOL_v1.0", ((TextView) pig.findViewById(R.id.tv_hard_version)).getText().toString());
        MainTestSupport.click(pig.findViewById(R.id.btn_switch_device));
        DeviceListActivity list = AppFlow.awaitAndLaunch(DeviceListActivity.class);
        RecyclerView rows = list.findViewById(R.id.lv_device_list);

        // rename the current robot (letters, digits and CJK only, 16 at most): the name field loses focus after editing
        EditText name = MainTestSupport.row(rows, 0).findViewById(R.id.et_name);
        name.requestFocus();
        name.setText("pig-1");
        // A hyphen is not accepted, so the whole text is rejected and the field stays empty.
        assertEquals("", name.getText().toString());
        name.setText("abcdefghij0123456789");
        // Twenty characters are cut to the first sixteen.
        assertEquals("abcdefghij012345", name.getText().toString());
        name.setText("小飞飞");
        // Losing focus saves the name; the wait covers the rename reaching AuthLive.
        name.clearFocus();
        AppFlow.await("renamed", () -> "小飞飞".equals(AuthLive.getInstance().getCurrentDName()));
        AtomicReference<ArrayList<DeviceInfo>> server = new AtomicReference<>();
        // Reads the list straight from the backend to check the rename was stored there and not
        // only in AuthLive.
        new QueryFlyPigListByUserProxy().queryFlyPig(new QueryFlyPigListByUserProxy.QueryFlyPigCallback() {
            @Override
            public void onSuccess(ArrayList<DeviceInfo> devices) {
                server.set(devices);
            }

            @Override
            public void onError(String msg) {
            }
        });
        AppFlow.await("robot list", () -> server.get() != null);
        // Index 1 in the backend's list is the current robot, the one bound last.
        assertEquals("小飞飞", server.get().get(1).getdName());
        // a later sign-in's batch bind (event 10014) sends the voice cloud's nameless devices: the name stays
        ArrayList<DeviceInfo> before = AuthLive.getInstance().getBindDevices();
        EventBusUtil.sendEvent(new Event<>(10014));
        // A new list object shows the event was handled, and the name check shows the rename
        // survived it.
        AppFlow.await("the name after the batch bind", () -> AuthLive.getInstance().getBindDevices() != before
                && "小飞飞".equals(AuthLive.getInstance().getCurrentDName()));

        // switch to the other robot
        MainTestSupport.click(MainTestSupport.row(rows, 1));
        // Tapping row 1 makes the first-bound robot current and starts MainActivity again.
        assertEquals("FP0000000011", AuthLive.getInstance().getCurrentDSn());
        assertEquals(MainActivity.class.getName(), AppFlow.awaitStarted().getComponent().getClassName());

        // unbind it: both clouds forget it, the app goes back to the one left
        pig = Robolectric.buildActivity(DevicePigActivity.class).setup().get();
        MainTestSupport.click(pig.findViewById(R.id.tv_unbind_device));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        DevicePigActivity unbinding = pig;
        AppFlow.await("unbound", unbinding::isFinishing);
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        // After the unbind the list reloads to a single robot, and the remaining one becomes
        // current.
        AppFlow.await("list reloaded", () -> AuthLive.getInstance().getBindDevices().size() == 1);
        assertEquals("FP0000000012", AuthLive.getInstance().getCurrentDSn());
        AtomicReference<ArrayList<TVSDevice>> cloud = new AtomicReference<>();
        // The voice-cloud list may lag behind the unbind, so it is queried up to five times until
        // it holds exactly one device; each round clears the reference so the wait sees a fresh
        // reply.
        for (int i = 0; i < 5 && (cloud.get() == null || cloud.get().size() != 1); i++) {
            cloud.set(null);
            LoginProxy.getInstance().getDeviceInfoListByAccount(TVSDeviceBindType.SDK_SPEAKER, new TVSCallback1<ArrayList<TVSDevice>>() {
                @Override
                public void onSuccess(ArrayList<TVSDevice> devices) {
                    cloud.set(devices);
                }

                @Override
                public void onError(int code) {
                }
            });
            AppFlow.await("voice-cloud list", () -> cloud.get() != null);
        }
        // If five rounds never show one device, this fails with the last count.
        assertEquals(1, cloud.get().size());
        assertEquals("FP0000000012", cloud.get().get(0).dsn);
    }

    @Test
    public void addDeviceMenuStartsTheBindingFlowForTheFlyPigOnly() throws Exception {
        MainTestSupport.startApp("add-device-account");
        AppFlow.freshProcess();
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        RecyclerView menu = add.findViewById(R.id.rv_device_list);
        // Two entries: row 1 starts nothing and row 0 opens the binding search.
        assertEquals(2, menu.getAdapter().getItemCount());

        MainTestSupport.click(MainTestSupport.row(menu, 1));
        // Tapping row 1 starts no activity at all.
        assertNull(org.robolectric.Shadows.shadowOf(AppFlow.app()).getNextStartedActivity());
        MainTestSupport.click(MainTestSupport.row(menu, 0));
        assertEquals(SearchPigActivity.class.getName(), AppFlow.awaitStarted().getComponent().getClassName());
    }
}

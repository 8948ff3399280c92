package com.alderen.alpha1.flyingpig.config;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.main.MainActivity;
import com.alderen.stubhost.StubHostRule;
import com.alderen.stubhost.ble.BleRobot;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 8 point 5: the binding flow against the BLE robot, the voice cloud and the backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BindFlowTest {
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    /** Search → connect → networks → wrong password, then the right one → bind in cloud and backend → main screen. */
    @Test
    public void bindsANewRobot() throws Exception {
        BindFlowSupport.signedIn("qq-bind-1");
        BleRobot robot = BindFlowSupport.robot();
        ConfigWifiActivity wifi = BindFlowSupport.searchAndConnect(robot,
                new Intent(AppFlow.app(), SearchPigActivity.class).putExtra("needSkip", true));

        BindFlowSupport.pickNetwork(wifi, "home", 2);
        BindFlowSupport.join(wifi, "wrong-pwd");
        AppFlow.await("the join result", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        BindFlowSupport.join(wifi, "secret88");
        BindPigActivity bind = AppFlow.awaitAndLaunch(BindPigActivity.class);
        assertEquals("home", robot.getJoinedSsid());

        bind.findViewById(R.id.btn_bind_pig).performClick();
        AppFlow.await("the main screen", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), AppFlow.awaitStarted().getComponent().getClassName());
        AppFlow.await("the robot list", () -> BindFlowSupport.DSN.equals(AuthLive.getInstance().getCurrentDSn()));
        assertEquals("FlyPig_UBT0101", AuthLive.getInstance().getCurrentDevice().getBluetoothName());
    }
}

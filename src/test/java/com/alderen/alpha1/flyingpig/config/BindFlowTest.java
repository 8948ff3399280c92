/*
 * Runs the whole binding flow through BindFlowSupport. Each test signs in with its own account,
 * builds a robot with its own serial, searches for it and connects, then picks a network, joins
 * and checks where the flow ends. The class rule's host lives for the whole class, so no two tests
 * share an account or serial. The outcomes differ by case. A new robot is bound and becomes
 * current. A robot bound to another account leads to the main screen with the owner's name. A
 * network change from the device page skips binding. A serial the backend refuses shows a tip that
 * can only be confirmed.
 */
package com.alderen.alpha1.flyingpig.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.base.TVSManager;
import com.alderen.alpha1.flyingpig.main.device.DevicePigActivity;
import com.alderen.alpha1.flyingpig.widget.dialog.CommonTipDialog;
import com.alderen.alpha1.flyingpig.widget.dialog.RobotBindDialog;
import com.alderen.stubhost.AppMainBackendStub;
import com.alderen.alpha1.flyingpig.main.MainActivity;
import com.alderen.stubhost.StubHostRule;
import com.alderen.stubhost.ble.BleRobot;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The binding flow against the BLE robot, the voice cloud and the backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BindFlowTest {
    /**
     * As a ClassRule its host is shared by all four tests, so state one test leaves there stays
     * for the tests that follow.
     */
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    /** Search → connect → networks → wrong password, then the right one → bind in cloud and backend → main screen. */
    @Test
    public void bindsANewRobot() throws Exception {
        BindFlowSupport.signedIn("qq-bind-1");
        // The serial passed here is the DSN the robot reports; the later checks on the current
        // device compare against it.
        BleRobot robot = BindFlowSupport.robot("FP0000000101");
        ConfigWifiActivity wifi = BindFlowSupport.searchAndConnect(robot,
                new Intent(AppFlow.app(), SearchPigActivity.class).putExtra("needSkip", true));

        // The robot is built with two networks, so the list is complete once it has two rows.
        BindFlowSupport.pickNetwork(wifi, "home", 2);
        BindFlowSupport.join(wifi, "wrong-pwd");
        // Any toast ends the wait; the next line requires it to be the wrong-password text, since
        // the robot only accepts "secret88" for "home".
        AppFlow.await("the join result", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        BindFlowSupport.join(wifi, "secret88");
        // With the right password the flow moves on to BindPigActivity, and the robot records
        // "home" as the joined network.
        BindPigActivity bind = AppFlow.awaitAndLaunch(BindPigActivity.class);
        assertEquals("home", robot.getJoinedSsid());

        bind.findViewById(R.id.btn_bind_pig).performClick();
        // The success toast comes before the main screen intent is checked.
        AppFlow.await("the main screen", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), AppFlow.awaitStarted().getComponent().getClassName());
        // The current device is updated only after the robot list has been fetched, so it is
        // polled rather than read at once.
        AppFlow.await("the robot list", () -> "FP0000000101".equals(AuthLive.getInstance().getCurrentDSn()));
        // The expected name joins the robot's first two constructor arguments with an underscore:
        // "FlyPig" and "UBT0101" give "FlyPig_UBT0101".
        assertEquals("FlyPig_UBT0101", AuthLive.getInstance().getCurrentDevice().getBluetoothName());
    }

    /** Someone else's robot: after the join the flow goes to the main screen, which names the owner; nothing is bound. */
    @Test
    public void robotBoundByAnotherAccountStops() throws Exception {
        // The serial is already bound to another account before this test signs in, which is the
        // case under test.
        AppMainBackendStub.bindForAccount("qq-other", "小明", "FP0000000102");
        BindFlowSupport.signedIn("qq-bind-2");
        BleRobot robot = BindFlowSupport.robot("FP0000000102");
        ConfigWifiActivity wifi = BindFlowSupport.searchAndConnect(robot, new Intent(AppFlow.app(), SearchPigActivity.class));

        BindFlowSupport.pickNetwork(wifi, "home", 2);
        BindFlowSupport.join(wifi, "secret88");
        AppFlow.awaitAndLaunch(MainActivity.class);
        RobotBindDialog dialog = (RobotBindDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // signedIn resets robotBindNickName to an empty string, so a non-empty owner name here was
        // set during this flow.
        assertEquals("小明", BaseApplication.robotBindNickName);
        // No client id reached the robot, which is how the test checks that nothing was bound.
        assertNull(robot.getClientId());
    }

    /** A bound robot's network changed from its device page: join, then the main screen without binding again. */
    @Test
    public void networkOnlyReconfiguration() throws Exception {
        // Here the serial is bound to the signing-in account itself, so fetching the bind list
        // makes it the current device.
        AppMainBackendStub.bindForAccount("qq-bind-3", "我", "FP0000000103");
        BindFlowSupport.signedIn("qq-bind-3");
        TVSManager.INSTANCE.getFlyPigBindList();
        AppFlow.await("the bound robot", () -> "FP0000000103".equals(AuthLive.getInstance().getCurrentDSn()));
        DevicePigActivity device = Robolectric.buildActivity(DevicePigActivity.class).setup().get();
        device.findViewById(R.id.btn_net_config).performClick();
        BleRobot robot = BindFlowSupport.robot("FP0000000103");
        // The search screen is built from the intent the device page started, so that page's
        // extras reach the flow.
        ConfigWifiActivity wifi = BindFlowSupport.searchAndConnect(robot, AppFlow.awaitStarted());

        // Choosing "cafe" rather than "home" shows that the picked network, not the first one, is
        // the one joined.
        BindFlowSupport.pickNetwork(wifi, "cafe", 2);
        BindFlowSupport.join(wifi, "cafe1234");
        assertEquals(MainActivity.class.getName(), AppFlow.awaitStarted().getComponent().getClassName());
        assertEquals("cafe", robot.getJoinedSsid());
        // Going straight to the main screen with no client id shows the robot was not bound again.
        assertNull(robot.getClientId());
    }

    /** A serial the backend refuses: the tip can't be dismissed, only confirmed, which leads to the main screen unbound. */
    @Test
    public void serialRefusedByTheBackendIsTold() throws Exception {
        BindFlowSupport.signedIn("qq-bind-4");
        BleRobot robot = BindFlowSupport.robot("FPTEST000000104");
        ConfigWifiActivity wifi = BindFlowSupport.searchAndConnect(robot, new Intent(AppFlow.app(), SearchPigActivity.class));

        BindFlowSupport.pickNetwork(wifi, "home", 2);
        BindFlowSupport.join(wifi, "secret88");
        // instanceof is false for null, so this also covers the time before any dialog is shown.
        AppFlow.await("the tip", () -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog
                && ShadowDialog.getLatestDialog().isShowing());
        CommonTipDialog tip = (CommonTipDialog) ShadowDialog.getLatestDialog();
        assertEquals(wifi.getString(R.string.robot_qqsn),
                ((TextView) tip.findViewById(R.id.core_tip_dialog_tip)).getText().toString());
        // With the close button gone, the tip can only be confirmed through its OK button.
        assertEquals(View.GONE, tip.findViewById(R.id.core_tip_dialog_close).getVisibility());
        tip.findViewById(R.id.core_tip_dialog_ok).performClick();
        assertEquals(MainActivity.class.getName(), AppFlow.awaitStarted().getComponent().getClassName());
        // After confirming, the flow still reaches the main screen, and the robot has no client
        // id.
        assertNull(robot.getClientId());
    }
}

/*
 * Checks the music detail page and the VIP page with and without a bound robot. bindRobot puts one
 * robot, with a serial and a software version, into AuthLive as both the bound list and the
 * current device. The detail test opens QQPlayTVSWebActivity through ActivityRoute from a plain
 * Activity with no robot bound. It expects the title from the wrapped data and a visible unbind
 * view. The VIP test taps confirm on tip dialog 7, first without a robot, expecting the unbind
 * toast, then after bindRobot. It expects a TVSWebActivity intent with the VIP title and type 1.
 */
package com.alderen.alpha1.flyingpig.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.gdpr.GdprSixteenActivity;
import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;
import com.alderen.alpha1.flyingpig.utils.UbtWebHelper;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewImg;
import com.alderen.stubhost.StubHostRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The QQ-music detail page and its states, and the QQ-music VIP page. */
@RunWith(RobolectricTestRunner.class)
public class QQMusicPageTest {
    /**
     * One host instance serves both tests as a ClassRule.
     */
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @Before
    public void setUp() throws Exception {
        AppFlow.freshProcess();
    }

    /**
     * Sets the robot as both the only bound device and the current device; the VIP test calls it
     * between its two taps.
     */
    private static void bindRobot() {
        DeviceInfo robot = new DeviceInfo();
        robot.setdSN("FP0000000004");
        robot.setdSoftVersion("v2.0.2");
        ArrayList<DeviceInfo> robots = new ArrayList<>();
        robots.add(robot);
        AuthLive.getInstance().setBindDevices(robots);
        AuthLive.getInstance().setCurrentDevice(robot);
    }

    @Test
    public void detailPageWithoutRobotShowsTheUnbindStateUnderItsTitle() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The wrapped data carries the title, the page url and type 1; the title is what the title
        // bar is expected to show.
        ActivityRoute.toAnotherActivity(from, QQPlayTVSWebActivity.class,
                UbtWebHelper.wrapTVSWebData("周杰伦", "https://y.qq.com/n/ryqq/singer", 1), false);

        // Waits for the started intent and launches it, returning the running page.
        QQPlayTVSWebActivity page = AppFlow.awaitAndLaunch(QQPlayTVSWebActivity.class);

        SecondTitleBarViewImg title = page.findViewById(R.id.rl_titlebar);
        assertEquals("周杰伦", title.getCenterTitle().getText().toString());
        View unbind = page.findViewById(R.id.core_view_qqmusic_unbind);
        assertNotNull(unbind);
        // isShown also requires every ancestor to be visible, so this proves the unbind state is
        // actually on screen, not just in the layout.
        assertTrue(unbind.isShown());
        title.getIvleft().performClick();
        // The title bar's left icon is expected to finish the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void vipDialogOpensTheVipPageOnlyWithABoundRobot() throws Exception {
        GdprSixteenActivity screen = Robolectric.buildActivity(GdprSixteenActivity.class).setup().get();
        // showTipDialog returns the dialog, so its confirm button can be tapped at once; with no
        // robot bound the tap only shows the unbind toast.
        screen.showTipDialog(7).findViewById(R.id.tv_sure).performClick();
        assertEquals(AppFlow.app().getString(R.string.pig_unbind), ShadowToast.getTextOfLatestToast());

        bindRobot();
        // The same tap, now with a bound robot, is expected to start the VIP page instead.
        screen.showTipDialog(7).findViewById(R.id.tv_sure).performClick();

        Intent vip = AppFlow.awaitStarted();
        assertEquals(TVSWebActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(AppFlow.app().getString(R.string.qq_vip), vip.getStringExtra(QQPlayTVSWebActivity.TVS_WEB_TITLE));
        // getIntExtra falls back to 0, so a missing type extra fails against the expected 1.
        assertEquals(1, vip.getIntExtra(QQPlayTVSWebActivity.TVS_WEB_TYPE, 0));
        // The caught intent is launched by hand to check that the page's title bar reads the title
        // extra.
        TVSWebActivity page = Robolectric.buildActivity(TVSWebActivity.class, vip).setup().get();
        SecondTitleBarViewImg title = page.findViewById(R.id.rl_titlebar);
        assertEquals(AppFlow.app().getString(R.string.qq_vip), title.getCenterTitle().getText().toString());
    }
}

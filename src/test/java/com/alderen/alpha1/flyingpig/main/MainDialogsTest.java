/*
 * Opens MainActivity against the backend stub and checks the dialogs it raises: the update offer
 * followed by the home pop-up, the QQ-music licence tip, and the service menu's help and hotline
 * entries. Dialogs are looked up with shownWith because replies can stack several at once. After
 * each test the pending calls are drained, the user is signed out, and the published update and
 * pop-up are withdrawn.
 */
package com.alderen.alpha1.flyingpig.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.base.EttBaseWebActivity;
import com.alderen.alpha1.flyingpig.main.mine.FeedbackActivity;
import com.alderen.alpha1.flyingpig.request.BaseHttpProxy;
import com.alderen.robot.dmsdk.TVSWrapConstant;
import com.alderen.stubhost.AppMainBackendStub;
import com.alderen.stubhost.StubHostRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's service menu, app update offer, home pop-up and QQ-music licence tip. */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {

    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @After
    public void signOut() throws Exception {
        // a main screen's late reply (update, pop-up) must not reach the next test's settings
        MainTestSupport.idleUntil(() -> BaseHttpProxy.getClient().dispatcher().runningCallsCount() == 0);
        BoundRobots.signOut();
        // Nulls withdraw the published version and pop-up so later tests get neither dialog.
        AppMainBackendStub.publishAppVersion(null, null, null);
        AppMainBackendStub.setHomePop(null);
    }

    /** The showing dialog that holds view {@code id}, or null (replies may bring other dialogs after it). */
    private static Dialog shownWith(int id) {
        // Walks every dialog shown so far and returns the first one still showing that contains
        // the view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void declinedUpdateIsFollowedByTheHomePopUp() throws Exception {
        MainTestSupport.startApp("dialogs-account");
        AppFlow.freshProcess();
        // A static flag that an earlier test in this process may have set; clearing it lets the
        // home pop-up be offered again.
        BaseApplication.isHomePopToasted = false;
        // A version far ahead of the app's own, so the main screen offers the update.
        AppMainBackendStub.publishAppVersion("99.0.0", "https://api.flyingpig.example/download/flyingpig.apk", "1");
        AppMainBackendStub.setHomePop("https://api.flyingpig.example/hot/summer.html");
        Robolectric.buildActivity(MainActivity.class).setup();

        // The update offer is the showing dialog with a disagree button; declining it lets the
        // home pop-up appear next.
        MainTestSupport.idleUntil(() -> shownWith(R.id.tv_disagree) != null);
        MainTestSupport.click(shownWith(R.id.tv_disagree).findViewById(R.id.tv_disagree));
        MainTestSupport.idleUntil(() -> shownWith(R.id.iv_toHot) != null);
        MainTestSupport.click(shownWith(R.id.iv_toHot).findViewById(R.id.iv_toHot));
        // Tapping the pop-up image opens the web screen with the pop-up's page as its url extra.
        Intent page = MainTestSupport.nextStarted(EttBaseWebActivity.class);
        assertEquals("https://api.flyingpig.example/hot/summer.html", page.getStringExtra("url"));
    }

    @Test
    public void unlicensedRobotGetsTheQQMusicTip() throws Exception {
        BoundRobots.signInWithRobots("music-account", "FP0000000031", "v1.0.3");
        // Set before the main screen starts, so its start-up reads this value and shows the tip.
        TVSWrapConstant.QQSNCHECKED = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        MainTestSupport.idleUntil(() -> shownWith(R.id.core_tv_qq_music_title) != null);
    }

    @Test
    public void serviceMenuOpensHelpAndDialsTheHotline() throws Exception {
        MainTestSupport.startApp("service-account");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTestSupport.click(main.findViewById(R.id.iv_service));
        // The service menu is the latest dialog; its help entry opens FeedbackActivity.
        MainTestSupport.click(MainTestSupport.lastDialog().findViewById(R.id.tv_help));
        MainTestSupport.nextStarted(FeedbackActivity.class);

        MainTestSupport.click(main.findViewById(R.id.iv_service));
        MainTestSupport.click(MainTestSupport.lastDialog().findViewById(R.id.tv_service_phone));
        // The dial intent is read directly from the activity's shadow rather than waited for.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
    }
}

package com.alderen.alpha1.flyingpig.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.base.EttBaseWebActivity;
import com.alderen.alpha1.flyingpig.main.mine.FeedbackActivity;
import com.alderen.robot.dmsdk.TVSWrapConstant;
import com.alderen.stubhost.AppMainBackendStub;
import com.alderen.stubhost.StubHostRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J7-J10: the main screen's service menu, app update offer, home pop-up and QQ-music licence tip. */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {

    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @After
    public void signOut() {
        BoundRobots.signOut();
        AppMainBackendStub.publishAppVersion(null, null);
        AppMainBackendStub.setHomePop(null);
    }

    private static boolean lastDialogHas(int id) {
        Dialog dialog = MainTestSupport.lastDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
    }

    @Test
    public void declinedUpdateIsFollowedByTheHomePopUp() throws Exception {
        MainTestSupport.startApp("dialogs-account");
        BaseApplication.isHomePopToasted = false;
        AppMainBackendStub.publishAppVersion("99.0.0", "https://api.flyingpig.example/download/flyingpig.apk");
        AppMainBackendStub.setHomePop("https://api.flyingpig.example/hot/summer.html");
        Robolectric.buildActivity(MainActivity.class).setup();

        MainTestSupport.idleUntil(() -> lastDialogHas(R.id.tv_disagree));
        MainTestSupport.click(MainTestSupport.lastDialog().findViewById(R.id.tv_disagree));
        MainTestSupport.idleUntil(() -> lastDialogHas(R.id.iv_toHot));
        MainTestSupport.click(MainTestSupport.lastDialog().findViewById(R.id.iv_toHot));
        Intent page = MainTestSupport.nextStarted(EttBaseWebActivity.class);
        assertEquals("https://api.flyingpig.example/hot/summer.html", page.getStringExtra("url"));
    }

    @Test
    public void unlicensedRobotGetsTheQQMusicTip() throws Exception {
        BoundRobots.signInWithRobots("music-account", "FP0000000031", "v1.0.3");
        TVSWrapConstant.QQSNCHECKED = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        MainTestSupport.idleUntil(() -> lastDialogHas(R.id.core_tv_qq_music_title));
    }

    @Test
    public void serviceMenuOpensHelpAndDialsTheHotline() throws Exception {
        MainTestSupport.startApp("service-account");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTestSupport.click(main.findViewById(R.id.iv_service));
        MainTestSupport.click(MainTestSupport.lastDialog().findViewById(R.id.tv_help));
        MainTestSupport.nextStarted(FeedbackActivity.class);

        MainTestSupport.click(main.findViewById(R.id.iv_service));
        MainTestSupport.click(MainTestSupport.lastDialog().findViewById(R.id.tv_service_phone));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
    }
}

/*
 * Exercises the launch paths of WelcomeActivity from a fresh process. One path is a first start
 * that goes through the four-page guide to login. The other is a launch carrying push content,
 * which goes straight to PushSwitchActivity. Each path waits through AppFlow for the next started
 * intent and then builds the target with Robolectric to check its screen. The guide path also
 * checks that isFirstEnter is written to SPUtils.
 */
package com.alderen.alpha1.flyingpig.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.login.LoginActivity;
import com.alderen.alpha1.flyingpig.main.mine.PushSwitchActivity;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.stubhost.StubHostRule;
import com.velrerix.push.UbtPushManager;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @Before
    public void setUp() throws Exception {
        AppFlow.freshProcess();
    }

    /**
     * Uses the same action, category and target as a home-screen icon tap, so WelcomeActivity sees
     * a normal launch; the push test adds its extras on top of this intent.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(AppFlow.app(), WelcomeActivity.class);
    }

    /** A first start shows the guide; Enter on its last page leads to login for good. */
    @Test
    public void firstStartGoesThroughTheGuideToLogin() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();

        NewGuidActivity guide = AppFlow.awaitAndLaunch(NewGuidActivity.class);
        assertTrue(welcome.isFinishing());
        ViewPager pager = guide.findViewById(R.id.vp_new_guid);
        assertEquals(4, pager.getAdapter().getCount());
        View enter = guide.findViewById(R.id.tv_enter_guid);
        // Enter stays hidden until the last page is selected; setCurrentItem(3) selects it, index
        // 3 being the fourth of four pages.
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.indicator_guid).getVisibility());

        enter.performClick();

        AppFlow.awaitAndLaunch(LoginActivity.class);
        // The flag is read with a default of true, so false proves the Enter click wrote it.
        assertFalse(SPUtils.getInstance().getBoolean("isFirstEnter", true));
        // The guide may finish after login has started, so the test waits for it instead of
        // asserting at once.
        AppFlow.await("the guide to finish", guide::isFinishing);
    }

    /** A push notification tap (type 1) opens the pushed page instead of the guide, also while the app runs. */
    @Test
    public void pushClickOnAColdStartOpensThePushedPage() throws Exception {
        // The push content is JSON in the XG extra: t is the type, where 1 is routed to a page,
        // and v is the URL the page receives as push_url.
        Intent push = launcher().putExtra(UbtPushManager.EXTRA_XG_CUSTOM_CONTENT,
                "{\"t\":\"1\",\"v\":\"https://api.vendor.example/api/app-ui/fei/sysMsg.html\"}");

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, push).setup().get();

        Intent page = AppFlow.awaitStarted();
        assertEquals(PushSwitchActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://api.vendor.example/api/app-ui/fei/sysMsg.html", page.getStringExtra("push_url"));
        assertTrue(welcome.isFinishing());
        // The forwarded intent is used to build the target, so the check covers the URL actually
        // loaded into its WebView.
        PushSwitchActivity screen = Robolectric.buildActivity(PushSwitchActivity.class, page).setup().get();
        assertEquals("https://api.vendor.example/api/app-ui/fei/sysMsg.html",
                shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());

        // the same tap while the app runs (the splash is not the task root) opens the page too
        ActivityController<WelcomeActivity> running = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(AppFlow.app(), WelcomeActivity.class).putExtras(push));
        // Set before setup so the welcome screen already counts as not the task root during
        // creation, as when the app is running.
        shadowOf(running.get()).setIsTaskRoot(false);
        running.setup();
        assertEquals(PushSwitchActivity.class.getName(), AppFlow.awaitStarted().getComponent().getClassName());

        // a push of a type the app does not route starts as usual
        Robolectric.buildActivity(WelcomeActivity.class, launcher().putExtra(UbtPushManager.EXTRA_XG_CUSTOM_CONTENT,
                "{\"t\":\"3\",\"v\":\"\"}")).setup();
        AppFlow.awaitAndLaunch(NewGuidActivity.class);
    }
}

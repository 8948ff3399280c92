/*
 * Checks what process start-up leaves in place, and how the generic web page reacts to its
 * JavaScript bridge. The first test resolves three ARouter paths to their screen classes. It then
 * fires two bind callbacks at the listener held by TVSWrapBridge and expects event 20011 to have
 * been posted. The second test builds EttBaseWebActivity with a url extra and confirms the WebView
 * loaded it. It then calls onLoadFail on the object registered as FeiPigObject and expects the
 * page to close with a toast. Each test begins from AppFlow.freshProcess.
 */
package com.alderen.alpha1.flyingpig.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.config.SearchPigActivity;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.login.LoginActivity;
import com.alderen.alpha1.flyingpig.main.MainActivity;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Process init (routes, licence outcome) and the generic H5 page with its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    @Before
    public void setUp() throws Exception {
        AppFlow.freshProcess();
    }

    public static class LicenceEvents {
        /**
         * Holds only the most recent event with code 20011; onEvent ignores every other code.
         */
        final AtomicReference<Event> seen = new AtomicReference<>();

        @Subscribe
        public void onEvent(Event event) {
            if (event.getCode() == 20011) {
                seen.set(event);
            }
        }
    }

    @Test
    public void initRegistersTheRoutesAndRelaysAGrantedLicence() throws Exception {
        assertSame(AppFlow.app(), BaseApplication.getInstance());
        // paths and screens are parallel arrays: paths[i] must resolve to screens[i], so
        // /config/BindConfigActivity is expected to land on SearchPigActivity.
        String[] paths = {"/login/LoginActivity", "/main/MainActivity", "/config/BindConfigActivity"};
        Class<?>[] screens = {LoginActivity.class, MainActivity.class, SearchPigActivity.class};
        for (int i = 0; i < paths.length; i++) {
            Postcard postcard = ARouter.getInstance().build(paths[i]);
            // build only creates the postcard; completion looks the path up in the route table and
            // fills in the destination compared below.
            LogisticsCenter.completion(postcard);
            assertEquals(screens[i], postcard.getDestination());
        }

        LicenceEvents events = new LicenceEvents();
        EventBusUtil.register(events);
        // Both callback values are sent, and the assertion only requires that at least one of them
        // produced event 20011.
        TVSWrapBridge.getBusinessListener().onBindCallback(1);
        TVSWrapBridge.getBusinessListener().onBindCallback(2);
        EventBusUtil.unregister(events);
        assertTrue(events.seen.get() != null);
    }

    @Test
    public void h5PageClosesWithAToastWhenItsScriptReportsALoadFailure() {
        EttBaseWebActivity page = Robolectric.buildActivity(EttBaseWebActivity.class,
                new Intent().putExtra("url", "https://api.vendor.example/api/app-ui/fei/feiGuide.html")).setup().get();
        WebView web = page.findViewById(R.id.web);
        // The shadow's last loaded url shows that the url extra reached the WebView unchanged.
        assertEquals("https://api.vendor.example/api/app-ui/fei/feiGuide.html", shadowOf(web).getLastLoadedUrl());

        ((WebJSObject) shadowOf(web).getJavascriptInterface("FeiPigObject")).onLoadFail();

        // onLoadFail must both finish the page and show the failure toast; each is checked
        // separately.
        assertTrue(page.isFinishing());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}

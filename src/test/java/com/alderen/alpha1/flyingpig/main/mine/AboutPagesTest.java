/*
 * Checks the About screen and the pages it opens, with one account started before each test. It
 * covers the version label, each policy button's recorded intent, the URL each policy page's
 * WebView last loaded, and whether the ll_logout bar is visible. Policy pages opened from About
 * show the bar, while a policy page built without an intent hides it, and the service page's
 * tv_use button finishes that page. The feedback page is checked only on the start and end of its
 * URL, leaving the query in between unchecked.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alderen.alpha1.flyingpig.R;

import com.alderen.alpha1.flyingpig.main.MainTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About shows the version and opens both policy pages with their bottom bar; help opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    @Before
    public void setUp() {
        // Each test starts from a freshly started app for this account.
        MainTestSupport.startApp("about-account");
    }

    @Test
    public void aboutOpensPrivacyAndServicePolicyWithTheirBottomBar() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.ubt_tv_about_version);
        assertTrue(version.getText().toString().startsWith("版本号："));

        about.findViewById(R.id.ubt_btn_privacy_policy).performClick();
        // getNextStartedActivity removes the intent it returns, so the service button's intent
        // read later cannot be confused with this one.
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // Built from the intent About sent, so the page sees whatever extras About put there; the
        // bar's visibility follows from that, as the test without an intent shows.
        PrivacyPolicyActivity privacyPage = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals(View.VISIBLE, privacyPage.findViewById(R.id.ll_logout).getVisibility());
        WebView privacyWeb = privacyPage.findViewById(R.id.web_view);
        // getLastLoadedUrl reports the address passed to the WebView's load call, which is what
        // gets compared here.
        assertEquals("https://api.vendor.example/api/app-uifei/procy.html", shadowOf(privacyWeb).getLastLoadedUrl());

        about.findViewById(R.id.ubt_btn_service_policy).performClick();
        Intent service = shadowOf(about).getNextStartedActivity();
        ServicePolicyActivity servicePage = Robolectric.buildActivity(ServicePolicyActivity.class, service).setup().get();
        assertEquals(View.VISIBLE, servicePage.findViewById(R.id.ll_logout).getVisibility());
        WebView serviceWeb = servicePage.findViewById(R.id.web_view);
        assertEquals("https://api.service.example/api/app-uifei/service.html", shadowOf(serviceWeb).getLastLoadedUrl());

        // tv_use finishes the service page, which isFinishing confirms right after the click.
        servicePage.findViewById(R.id.tv_use).performClick();
        assertTrue(servicePage.isFinishing());
    }

    @Test
    public void policyOpenedElsewhereHasNoBottomBar() {
        // Built with no intent, unlike the pages reached from About, so ll_logout is expected to
        // be GONE.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.ll_logout).getVisibility());
    }

    @Test
    public void helpAndFeedbackLoadsTheSignedFeedbackPage() {
        FeedbackActivity help = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        String url = shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL doubles as the assertion message, so a failure shows the whole loaded address.
        assertTrue(url, url.startsWith("https://api.feedback.example/api/app-ui/fei/feiBack.html?"));
        assertTrue(url, url.endsWith("&isShowNav=1"));
    }
}

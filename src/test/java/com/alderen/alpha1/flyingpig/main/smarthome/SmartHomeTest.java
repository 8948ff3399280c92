/*
 * Checks that the smart-home web screen receives the signed-in voice-cloud login. The test stores
 * a TVSLoginInfo on the application singleton before it builds the activity. It then expects the
 * same query string in two places: appended to the page URL at load, and passed to sendTvsParam as
 * evaluated JavaScript.
 */
package com.alderen.alpha1.flyingpig.main.smarthome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.data.model.TVSLoginInfo;
import com.alderen.alpha1.flyingpig.main.MainTestSupport;
import com.alderen.stubhost.StubHostRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The smart-home page gets the voice-cloud sign-in in its address and again through sendTvsParam. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeTest {

    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @Test
    public void pageGetsTheVoiceCloudSignIn() throws Exception {
        MainTestSupport.startApp("smart-home-account");
        TVSLoginInfo login = new TVSLoginInfo();
        login.setAccessToken("at-qq-home");
        login.setAppId("101470979");
        login.setLoginType("QQOpen");
        login.setOpenId("qq-home");
        // The login is stored before the activity is built, because the assertion below reads the
        // URL loaded during setup.
        BaseApplication.getInstance().setTvLoginInfo(login);
        // Fields appear in the order accessToken, appId, loginType, openId, each as key=value
        // joined by &, and both checks below expect exactly this string.
        String param = "accessToken=at-qq-home&appId=101470979&loginType=QQOpen&openId=qq-home";

        SmartHomeWebActivity home = Robolectric.buildActivity(SmartHomeWebActivity.class).setup().get();
        WebView web = home.findViewById(R.id.web_view);
        assertEquals("https://api.app-backend.example/api/app-ui/fei/feiSmartHome.html?" + param,
                shadowOf(web).getLastLoadedUrl());
        // The JavaScript call can come after setup has returned, so the test idles until the last
        // evaluated script matches instead of asserting at once.
        MainTestSupport.idleUntil(() -> ("javascript:sendTvsParam(\"" + param + "\")").equals(shadowOf(web).getLastEvaluatedJavascript()));
    }
}

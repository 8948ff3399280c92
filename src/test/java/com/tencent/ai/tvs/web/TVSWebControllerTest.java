/*
 * Drives TVSWebController inside a TVSWebView hosted by a Robolectric activity, with the wrap
 * bridge initialised and a device set. Page calls are made by fetching the interface the web view
 * registered and calling callNative directly, then idling the main looper. Answers show up as the
 * last evaluated script, in the form callback(json, 'id'), and side effects as entries in events
 * or bindStatus. One test walks a preset page through account, settings, proxy, audio and close
 * calls. The other checks that third-party auth answers 2 until a matching package is installed
 * and 1 after.
 */
package com.tencent.ai.tvs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapType;
import com.alderen.stubhost.StubHostRule;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.web.tms.TMSWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The web container as QQMusicTVSWebFragment uses it; page JS calls go through the "DDApi" bridge. */
@RunWith(RobolectricTestRunner.class)
public class TVSWebControllerTest {
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    private final List<String> events = new ArrayList<>();
    private final List<Integer> bindStatus = new ArrayList<>();
    private TMSWebView webView;
    private TVSWebController controller;

    @Before
    public void setUp() {
        // bindStatus collects each status the bridge reports. The second test expects 0 and then
        // 1.
        TVSWrapBridge.init(RuntimeEnvironment.getApplication(), bindStatus::add);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TVSWebView tvsWebView = new TVSWebView(activity);
        // The first child is the TMSWebView that holds the JS interface and receives the evaluated
        // scripts.
        webView = (TMSWebView) tvsWebView.getChildAt(0);
        controller = tvsWebView.getController();
        // The third argument, "DSN9", comes back as devid in the account info answer.
        controller.setDeviceInfo(TVSWrapBridge.getDevice(TVSWrapType.SDK, "key:token", "DSN9", ""));
        controller.setBusinessEventListener(new TVSWebController.BusinessEventListener() {
            public void requireCloseWebView() { events.add("close"); }
            public void onLoginResult(ELoginPlatform from, int code) { events.add("login " + from + " " + code); }
            public void onTokenRefreshResult(ELoginPlatform from, int code) { events.add("refresh " + from + " " + code); }
            public void onPickFile(Intent intent) { events.add("pick " + intent.getAction()); }
            public void onReceiveProxyData(JSONObject data) { events.add("proxy " + data); }
        });
        controller.setUIEventListener(new TVSWebController.UIEventListener() {
            public void onReceiveTitle(String title) { events.add("title " + title); }
            public void requireUISettings(String data) { events.add("settings " + data); }
            // Load start and progress are ignored, so events only holds the entries the first test
            // asserts.
            public void onLoadStarted(String url) { }
            public void onLoadProgress(int progress) { }
            public void onLoadFinished(String url) { events.add("finished " + url); }
            public void onLoadError() { events.add("error"); }
            public boolean shouldOverrideUrlLoading(String url) { return false; }
        });
    }

    /** A page's call into window.TMSJSBridge, as the page's JS thread makes it. */
    private void pageCalls(String func, String params) {
        TMSWebView.JsBridge bridge = (TMSWebView.JsBridge) shadowOf(webView).getJavascriptInterface(TMSWebView.JS_BRIDGE_NAME);
        bridge.callNative("DDApi", func, params);
        // Idling runs whatever callNative posted to the main looper, so listener entries and
        // answer scripts are in place before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presetPageLoadsAndJsCallsReachControllerAndListeners() {
        controller.toPresetURL(com.tencent.ai.tvs.env.EUserAttrType.QQ_MUSIC);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://ddsdk.html5.qq.com/v2m/music", shadow.getLastLoadedUrl());
        // The load is finished by hand through the registered WebViewClient, which produces the
        // "finished" event.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());

        pageCalls("getAccountInfo", "{\"callback\":\"onAccount\",\"id\":\"7\"}");
        String script = shadow.getLastEvaluatedJavascript();
        // The answer calls the named callback with a JSON object, and the call's id is quoted at
        // the end.
        assertTrue(script, script.startsWith("javascript:onAccount({") && script.endsWith(", '7')"));
        assertTrue(script, script.contains("\"devid\":\"DSN9\""));

        // The settings data is a JSON string inside JSON. The listener receives it unescaped, as
        // {"title":...}.
        pageCalls("settings", "{\"data\":\"{\\\"title\\\":\\\"QQ音乐\\\"}\"}");
        // proxydata's data object reaches onReceiveProxyData as it was sent.
        pageCalls("proxydata", "{\"data\":{\"song\":\"1\"}}");
        pageCalls("stopRecordAudio", "{\"callback\":\"onAudio\",\"id\":\"8\"}");
        // With no recording started, the answer carries an empty audioData.
        assertEquals("javascript:onAudio({\"audioData\":\"\"}, '8')", shadow.getLastEvaluatedJavascript());
        // finishactivity reaches requireCloseWebView, which adds the final "close" entry.
        pageCalls("finishactivity", "{}");
        assertEquals("[finished https://ddsdk.html5.qq.com/v2m/music, settings {\"title\":\"QQ音乐\"}, proxy {\"song\":\"1\"}, close]",
                events.toString());
    }

    @Test
    public void qqMusicCpAuthStaysUnlicensed() {
        // Without the package installed, auth answers code 2 with an empty displayMessage.
        pageCalls("thirdPartyCpAuth", "{\"callback\":\"onAuth\",\"id\":\"9\",\"data\":{\"cp\":\"qq_music\"}}");
        assertEquals("javascript:onAuth(2, {\"displayMessage\":\"\"}, '9')", shadowOf(webView).getLastEvaluatedJavascript());

        // After the package is installed through the shadow package manager, the same call answers
        // code 1, and bindStatus gains 1 after the earlier 0.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo("com.tencent.qqmusic"));
        pageCalls("thirdPartyCpAuth", "{\"callback\":\"onAuth\",\"id\":\"10\",\"data\":{\"cp\":\"qq_music\"}}");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("javascript:onAuth(1, "));
        assertEquals("[0, 1]", bindStatus.toString());
    }

    /**
     * Builds the smallest PackageInfo installPackage can take, with the name set both on it and on
     * its ApplicationInfo.
     */
    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }
}

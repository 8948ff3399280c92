/*
 * Test helpers for the voice-cloud tests in this package. Result serves all three callback shapes
 * that the SDK and bridge use, and lets a test block until a callback lands while it idles the
 * main looper, where callbacks arrive. signInWithQq repeats the app's QQ sign-in: it runs init and
 * logout, makes the QQ agent activity resolvable, starts the login, and then feeds back a result
 * intent that holds the given openId.
 */
package com.alderen.robot.dmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alderen.robot.dmsdk.model.TVSWrapAccountInfo;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Test support: awaiting SDK callbacks (delivered on the UI thread) and a QQ sign-in the way LoginActivity does it. */
final class TvsTestSupport {
    private TvsTestSupport() {
    }

    /** Callback result holder: the value, or the error code wrapped as an Integer[]. */
    static final class Result<T> implements TVSWrapBridge.TVSWrapCallback<T>, TVSCallback, TVSCallback1<T> {
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(T result) {
            value.set(result == null ? "ok" : result);
        }

        @Override
        public void onSuccess() {
            value.set("ok");
        }

        @Override
        public void onError(int code) {
            value.set(new Integer[]{code});
        }

        Object await() throws InterruptedException {
            // Runs up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds; idling first
            // runs callbacks already posted to the main looper.
            for (int i = 0; i < 1000 && value.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A timeout fails the test here instead of returning null.
            assertTrue("no callback", value.get() != null);
            return value.get();
        }

        Object ok() throws InterruptedException {
            Object v = await();
            // The failure message names the error code when there is one.
            assertFalse("error " + (v instanceof Integer[] ? ((Integer[]) v)[0] : ""), v instanceof Integer[]);
            return v;
        }

        int error() throws InterruptedException {
            Object v = await();
            assertTrue("expected an error, got " + v, v instanceof Integer[]);
            // Unwraps the code that onError stored.
            return ((Integer[]) v)[0];
        }
    }

    /** init, logout, then QQ sign-in: the QQ app (made present) answers the login intent with openId's token. */
    static TVSWrapAccountInfo signInWithQq(String openId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The init status is ignored here.
        TVSWrapBridge.init(app, status -> { });
        // Logging out first drops any account left by an earlier test, so each sign-in starts
        // signed out.
        LoginProxy.getInstance().logout();
        // Makes the QQ agent activity resolvable so the login intent has a target to start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result<TVSWrapAccountInfo> login = new Result<>();
        TVSWrapBridge.tvsLogin(TVSWrapPlatform.QQOpen, activity, login);
        // The login must have been started with REQUEST_LOGIN, the same request code handed back
        // below.
        assertEquals(Tencent.REQUEST_LOGIN, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The response holds openid, access_token at-<openId>, expires_in and nickname;
        // TVSWrapBridgeTest relies on that token and nickname.
        Intent qqResult = new Intent().putExtra("key_response", new JSONObject()
                .put("openid", openId).put("access_token", "at-" + openId).put("expires_in", 7776000)
                .put("nickname", "猪小飞主人").toString());
        // handleQQOpenIntent must report the result as handled; the account then arrives in login.
        assertTrue(TVSWrapBridge.handleQQOpenIntent(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, qqResult));
        return (TVSWrapAccountInfo) login.ok();
    }
}

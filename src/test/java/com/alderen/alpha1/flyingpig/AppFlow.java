package com.alderen.alpha1.flyingpig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.base.RouteTables;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.robot.dmsdk.model.TVSWrapAccountInfo;
import com.velrerix.blelib.proxy.UBTAuthenticationProxy;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapPlatform;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Test support for the app's flows: one process per test (the statics that outlive Robolectric's
 * per-test application are reset), waiting for the screens the app starts, and the QQ sign-in of the
 * voice-cloud stand-in.
 */
public final class AppFlow {
    private AppFlow() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The JVM keeps statics from earlier tests' applications: EventBus subscribers and ARouter's
     * context. A real process starts without them, so they are reset and this test's application is
     * registered again, as BaseApplication.onCreate did.
     */
    public static void freshProcess() throws Exception {
        Field eventBus = EventBus.class.getDeclaredField("defaultInstance");
        eventBus.setAccessible(true);
        eventBus.set(null, null);
        for (String cls : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = Class.forName(cls).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        }
        ARouter.init(app());
        RouteTables.register();
        AuthLive.getInstance().clear();
        BaseApplication application = BaseApplication.getInstance();
        assertTrue("the application of this test", application == app());
        EventBusUtil.register(application);
        LoginProxy.getInstance().logout();
        drainStarted();
    }

    /** Forgets the activity starts seen so far (Robolectric hands them out newest first). */
    public static void drainStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** Runs the main looper until cond holds (network replies and timers arrive from other threads). */
    public static void await(String what, BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The next activity the app starts. */
    public static Intent awaitStarted() throws InterruptedException {
        AtomicReference<Intent> started = new AtomicReference<>();
        await("an activity start", () -> {
            started.set(shadowOf(app()).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    /** Awaits the next start, checks it is cls, and runs that activity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T awaitAndLaunch(Class<T> cls) throws Exception {
        Intent intent = awaitStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The QQ app (made present) answers a QQ sign-in started from activity with openId's token. */
    public static Intent qqAnswer(String openId) throws Exception {
        return new Intent().putExtra("key_response", new JSONObject()
                .put("openid", openId).put("access_token", "at-" + openId).put("expires_in", 7776000)
                .put("nickname", "猪小飞主人").toString());
    }

    public static void makeQqPresent() {
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity"));
    }

    /** A voice-cloud QQ sign-in done earlier (a returning user): the token is kept by the SDK. */
    public static void signedInBefore(String openId) throws Exception {
        makeQqPresent();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> result = new AtomicReference<>();
        TVSWrapBridge.tvsLogin(TVSWrapPlatform.QQOpen, activity, new TVSWrapBridge.TVSWrapCallback<Object>() {
            @Override
            public void onError(int code) {
                result.set(code);
            }

            @Override
            public void onSuccess(Object o) {
                result.set("ok");
            }
        });
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        TVSWrapBridge.handleQQOpenIntent(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, qqAnswer(openId));
        await("QQ sign-in", () -> result.get() != null);
        assertEquals("ok", result.get());
        activity.finish();
        drainStarted();
    }

    /** Earlier use of the app: signed in with QQ, pact agreed, guide seen; returns the backend token. */
    public static String usedBefore(String openId) throws Exception {
        signedInBefore(openId);
        TVSWrapAccountInfo account = TVSWrapBridge.getTVSAccountInfo();
        AtomicReference<String> login = new AtomicReference<>();
        new com.alderen.alpha1.flyingpig.login.LoginProxy().doThirdLogin(account.getAccessToken(), account.getAppID(), account.ubtLoginType(),
                account.getOpenID(), UBTAuthenticationProxy.getAPP_ID(), new com.alderen.alpha1.flyingpig.login.LoginProxy.LoginCallback() {
                    @Override
                    public void onError(String message) {
                        login.set("error " + message);
                    }

                    @Override
                    public void onSuccess(String message) {
                        login.set(message);
                    }
                });
        await("backend login", () -> login.get() != null);
        String token = new JSONObject(new JSONObject(login.get()).getString("token")).getString("token");
        SPUtils.getInstance().put("sp_login_token", token);
        AtomicReference<String> pact = new AtomicReference<>();
        new RequestUtil().postUI(null, "https://api.service.example/api/app/gdpr/saveUserPact" + HmacShalUtil.getUrlHmacParam(null),
                "[{\"productId\":\"60201\",\"type\":2,\"version\":\"v1.0.0\"}]", new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        pact.set("error");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        pact.set(response.body().string());
                    }
                });
        await("pact saved", () -> pact.get() != null);
        assertEquals(200, new JSONObject(pact.get()).getInt("code"));
        SPUtils.getInstance().put("isFirstEnter", false, true);
        return token;
    }

}

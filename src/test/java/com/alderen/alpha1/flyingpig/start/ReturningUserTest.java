package com.alderen.alpha1.flyingpig.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.config.SearchPigActivity;
import com.alderen.alpha1.flyingpig.login.LoginProxy;
import com.alderen.alpha1.flyingpig.main.MainActivity;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapType;
import com.alderen.robot.dmsdk.model.TVSWrapAccountInfo;
import com.alderen.stubhost.StubHostRule;
import com.velrerix.blelib.proxy.UBTAuthenticationProxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** J2 (token path) + J6 + J7: a returning user with a valid voice-cloud token, through 10014/70001/10015. */
@RunWith(RobolectricTestRunner.class)
public class ReturningUserTest {
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @Before
    public void setUp() throws Exception {
        AppFlow.freshProcess();
    }

    /** Earlier use of the app: signed in with QQ, pact agreed, guide seen. */
    private void usedBefore(String openId) throws Exception {
        AppFlow.signedInBefore(openId);
        TVSWrapAccountInfo account = TVSWrapBridge.getTVSAccountInfo();
        AtomicReference<String> login = new AtomicReference<>();
        new LoginProxy().doThirdLogin(account.getAccessToken(), account.getAppID(), account.ubtLoginType(),
                account.getOpenID(), UBTAuthenticationProxy.getAPP_ID(), new LoginProxy.LoginCallback() {
                    @Override
                    public void onError(String message) {
                        login.set("error " + message);
                    }

                    @Override
                    public void onSuccess(String message) {
                        login.set(message);
                    }
                });
        AppFlow.await("backend login", () -> login.get() != null);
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
        AppFlow.await("pact saved", () -> pact.get() != null);
        assertEquals(200, new JSONObject(pact.get()).getInt("code"));
        SPUtils.getInstance().put("isFirstEnter", false, true);
    }

    private Intent launchApp() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(AppFlow.app(), WelcomeActivity.class)).setup();
        return AppFlow.awaitStarted();
    }

    @Test
    public void withoutRobotTheBindScreenThenWithOneTheMainScreen() throws Exception {
        usedBefore("qq-returning-1");

        Intent first = launchApp();
        assertEquals(SearchPigActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(first.getBooleanExtra("needSkip", false));

        AtomicReference<Object> bound = new AtomicReference<>();
        TVSWrapBridge.tvsBindDevice(TVSWrapType.SDK, "pid:key", "FP0000000001",
                "{\"robotName\":\"FlyPig_0001\",\"hardVersion\":\"1.0\",\"softVersion\":\"v2.0.2\"}",
                new TVSWrapBridge.TVSWrapCallback<Object>() {
                    @Override
                    public void onError(int code) {
                        bound.set(code);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        bound.set("ok");
                    }
                });
        AppFlow.await("robot bound", () -> bound.get() != null);
        assertEquals("ok", bound.get());

        Intent second = launchApp();
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("FP0000000001", AuthLive.getInstance().getCurrentDSn());
        assertEquals("v2.0.2", AuthLive.getInstance().getCurrentDevice().getdSoftVersion());
    }
}

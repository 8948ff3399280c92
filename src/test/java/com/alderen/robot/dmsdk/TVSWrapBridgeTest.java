package com.alderen.robot.dmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alderen.robot.dmsdk.model.TVSWrapAccountInfo;
import com.alderen.stubhost.StubHostRule;
import com.alderen.stubhost.TvsCloudStub;
import com.tencent.ai.tvs.ConstantValues;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The voice-cloud jobs as the app reaches them: TVSWrapBridge → LoginProxy / WupTskmAccess → WUP → stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class TVSWrapBridgeTest {
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    private static int sUser;
    private String openId;

    /** Callback result holder: the value, or the error code wrapped as an Integer[]. */
    private static final class Result<T> implements TVSWrapBridge.TVSWrapCallback<T>, TVSCallback, TVSCallback1<T> {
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
            for (int i = 0; i < 1000 && value.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no callback", value.get() != null);
            return value.get();
        }

        Object ok() throws InterruptedException {
            Object v = await();
            assertFalse("error " + (v instanceof Integer[] ? ((Integer[]) v)[0] : ""), v instanceof Integer[]);
            return v;
        }

        int error() throws InterruptedException {
            Object v = await();
            assertTrue("expected an error, got " + v, v instanceof Integer[]);
            return ((Integer[]) v)[0];
        }
    }

    /** D1 + D3: init registers the SDK; QQ sign-in through the QQ SDK stand-in and the cloud stores the account. */
    @Before
    public void signInWithQq() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TVSWrapBridge.init(app, status -> { });
        LoginProxy.getInstance().logout();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        openId = "qq-open-" + (++sUser);

        Result<TVSWrapAccountInfo> login = new Result<>();
        TVSWrapBridge.tvsLogin(TVSWrapPlatform.QQOpen, activity, login);
        assertEquals(Tencent.REQUEST_LOGIN, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent qqResult = new Intent().putExtra("key_response", new JSONObject()
                .put("openid", openId).put("access_token", "at-" + openId).put("expires_in", 7776000)
                .put("nickname", "猪小飞主人").toString());
        assertTrue(TVSWrapBridge.handleQQOpenIntent(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, qqResult));

        TVSWrapAccountInfo account = (TVSWrapAccountInfo) login.ok();
        assertEquals(openId, account.getOpenID());
        assertTrue(account.getTvsID().startsWith("tvs"));
        assertEquals(ELoginPlatform.QQOpen, AccountInfoManager.getInstance().getPlatformType());
        assertEquals("猪小飞主人", TVSWrapBridge.getTVSWrapUserInfo().getNickname());
    }

    @Test
    public void tokenVerifyAndQqVerifyRefusedForForeignToken() throws Exception {
        Result<Object> verify = new Result<>();
        TVSWrapBridge.tvsTokenVerify(verify);
        verify.ok();

        Result<Object> qqVerify = new Result<>();
        LoginProxy.getInstance().tvsQQOpenVerify("at-" + openId, openId, qqVerify);
        qqVerify.ok();
        Result<Object> refused = new Result<>();
        LoginProxy.getInstance().tvsQQOpenVerify("not-issued", openId, refused);
        assertEquals(-233002, refused.error());
        // D13: the failure is reported to historyReport
        String report = "DMSDK_WUP dmsdk://AppLogicServer/manageAcct";
        for (int i = 0; i < 500 && !TvsCloudStub.reports().toString().contains(report); i++) {
            Thread.sleep(10);
        }
        assertTrue(TvsCloudStub.reports().toString(), TvsCloudStub.reports().toString().contains(report));
    }

    @Test
    public void weChatSignInFailsWithoutWeChatApp() throws Exception {
        assertFalse(TVSWrapBridge.isWXAppInstalled());
        Result<Object> login = new Result<>();
        TVSWrapBridge.tvsLogin(TVSWrapPlatform.WX, null, login);
        assertEquals(BaseResp.ErrCode.ERR_UNSUPPORT, login.error());
    }

    @Test
    public void bindListKeepsRemarkThenUnbind() throws Exception {
        String remark = "{\"robotName\":\"小飞\",\"softVersion\":\"1.2\",\"hardVersion\":\"H3\"}";
        Result<Object> bind = new Result<>();
        TVSWrapBridge.tvsBindDevice(TVSWrapType.SDK, "key:token", "DSN1", remark, bind);
        bind.ok();

        Result<ArrayList<TVSDevice>> list = new Result<>();
        LoginProxy.getInstance().getDeviceInfoListByAccount(TVSDeviceBindType.SDK_SPEAKER, list);
        @SuppressWarnings("unchecked") ArrayList<TVSDevice> devices = (ArrayList<TVSDevice>) list.ok();
        assertEquals(1, devices.size());
        assertEquals("DSN1", devices.get(0).dsn);
        assertEquals(remark, devices.get(0).deviceRemark);
        assertEquals(openId, devices.get(0).accountInfo.getOpenID());

        Result<Object> unbind = new Result<>();
        TVSWrapBridge.tvsUnbindDevice(TVSWrapType.SDK, "key:token", "DSN1", unbind);
        unbind.ok();
        Result<Object> again = new Result<>();
        TVSWrapBridge.tvsUnbindDevice(TVSWrapType.SDK, "key:token", "DSN1", again);
        assertEquals(TvsCloudStub.RET_NOT_BOUND, again.error());
    }

    @Test
    public void deviceControlAndChildModeThroughTskm() throws Exception {
        Result<String> offline = new Result<>();
        TVSWrapBridge.tvsControl("key:token", "DSN2", "AudioPlayer", "PlayWithSemantic", "{\"semantic\":\"儿歌\"}", offline);
        assertEquals(TvsCloudStub.RET_NOT_BOUND, offline.error());

        Result<Object> bind = new Result<>();
        TVSWrapBridge.tvsBindDevice(TVSWrapType.SDK, "key:token", "DSN2", "{}", bind);
        bind.ok();
        Result<String> play = new Result<>();
        TVSWrapBridge.tvsControl("key:token", "DSN2", "AudioPlayer", "PlayWithSemantic", "{\"semantic\":\"儿歌\"}", play);
        JSONObject reply = new JSONObject((String) play.ok());
        assertEquals("ONLINE", reply.getString("status"));
        assertFalse(reply.getString("token").isEmpty());

        Result<String> set = new Result<>();
        TVSWrapBridge.tvsSetChildMode(TVSWrapBridge.setChildModeBlobInfo(1), "id:secret", "DSN2", set);
        set.ok();
        Result<String> get = new Result<>();
        TVSWrapBridge.tvsGetChildMode(TVSWrapBridge.getChildModeBlobInfo(), "id:secret", "DSN2", get);
        assertTrue(new JSONObject((String) get.ok()).getJSONObject("childModeInfo").getBoolean("isChildMode"));

        Result<Boolean> auth = new Result<>();
        TVSWrapBridge.tvsGetQQMusicAuthState("DSN2", auth);
        assertEquals(Boolean.FALSE, auth.ok());
    }

    @Test
    public void captchaThenPhoneBind() throws Exception {
        Result<Object> captcha = new Result<>();
        LoginProxy.getInstance().getCaptcha("13800000000", captcha);
        captcha.ok();
        Result<Object> wrong = new Result<>();
        LoginProxy.getInstance().bindPhoneNumber("13800000000", "x", wrong);
        assertEquals(-233002, wrong.error());
        Result<Object> bind = new Result<>();
        LoginProxy.getInstance().bindPhoneNumber("13800000000", TvsCloudStub.lastCaptcha("13800000000"), bind);
        bind.ok();
        assertEquals("13800000000", UserInfoManager.getInstance().getPhoneNumber());
    }

    @Test
    public void clientIdForRobotNeedsAccountAndDevice() throws Exception {
        String clientId = TVSWrapBridge.getTVSAccountInfo("key:token", "DSN3").getClientID();
        assertNotEquals(ConstantValues.INVALID_CLIENTID, clientId);
        JSONObject json = new JSONObject(new String(android.util.Base64.decode(clientId, 0), "UTF-8"));
        assertEquals("DSN3", json.getString("dsn"));
        assertEquals(openId, json.getString("openId"));
        LoginProxy.getInstance().logout();
        assertEquals(ConstantValues.INVALID_CLIENTID, TVSWrapBridge.getTVSAccountInfo("key:token", "DSN3").getClientID());
    }
}

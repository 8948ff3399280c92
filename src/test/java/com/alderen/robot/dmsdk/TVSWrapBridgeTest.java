/*
 * Covers the voice-cloud calls the app makes through TVSWrapBridge and LoginProxy against
 * TvsCloudStub, served by StubHostRule. Before each test a new QQ account is signed in through
 * TvsTestSupport. Its openId is made unique by a static counter, so bindings from one test cannot
 * show up in another. Each call passes a Result and then blocks in ok or error until the callback
 * arrives. The cases cover token checks, an environment switch, WeChat sign-in without the app,
 * bind and unbind, device control and child mode, and phone binding with a captcha.
 */
package com.alderen.robot.dmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.alderen.robot.dmsdk.TvsTestSupport.Result;
import com.alderen.robot.dmsdk.model.TVSWrapAccountInfo;
import com.alderen.stubhost.StubHostRule;
import com.alderen.stubhost.TvsCloudStub;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.env.ELoginEnv;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import qrom.component.wup.base.RunEnv;
import qrom.component.wup.base.RunEnvType;

/** The voice-cloud jobs as the app reaches them: TVSWrapBridge → LoginProxy / WupTskmAccess → WUP → stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class TVSWrapBridgeTest {
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    /**
     * Counts sign-ins across the class; it is static because JUnit makes a new instance for each
     * test.
     */
    private static int sUser;
    private String openId;

    /** Init registers the SDK; QQ sign-in through the QQ SDK stand-in and the cloud stores the account. */
    @Before
    public void signInWithQq() throws Exception {
        // The first test signs in as qq-open-1, the next as qq-open-2, and so on.
        openId = "qq-open-" + (++sUser);
        TVSWrapAccountInfo account = TvsTestSupport.signInWithQq(openId);
        assertEquals(openId, account.getOpenID());
        // The id is issued on the cloud side, so only its prefix is checked.
        assertTrue(account.getTvsID().startsWith("tvs"));
        assertEquals(ELoginPlatform.QQOpen, AccountInfoManager.getInstance().getPlatformType());
        assertEquals("猪小飞主人", TVSWrapBridge.getTVSWrapUserInfo().getNickname());
    }

    @Test
    public void tokenVerifyAndQqVerifyRefusedForForeignToken() throws Exception {
        Result<Object> verify = new Result<>();
        TVSWrapBridge.tvsTokenVerify(verify);
        // ok waits for the callback and fails the test if the callback reported an error.
        verify.ok();

        Result<Object> qqVerify = new Result<>();
        // The access token at-<openId> is the one TvsTestSupport returned in the QQ result, so it
        // verifies, while a token never issued is refused with -233002.
        LoginProxy.getInstance().tvsQQOpenVerify("at-" + openId, openId, qqVerify);
        qqVerify.ok();
        Result<Object> refused = new Result<>();
        LoginProxy.getInstance().tvsQQOpenVerify("not-issued", openId, refused);
        assertEquals(-233002, refused.error());
        // The failure is reported to historyReport
        String report = "DMSDK_WUP dmsdk://AppLogicServer/manageAcct";
        for (int i = 0; i < 500 && !TvsCloudStub.reports().toString().contains(report); i++) {
            Thread.sleep(10);
        }
        assertTrue(TvsCloudStub.reports().toString(), TvsCloudStub.reports().toString().contains(report));
    }

    /** Switching the environment logs the account out and moves the WUP route to the new env's host. */
    @Test
    public void envSwitchLogsOut() throws Exception {
        // TEST maps to the Gamma run environment and FORMAL to IDC, as the asserts check.
        LoginProxy.getInstance().setEnv(ELoginEnv.TEST);
        try {
            assertEquals(RunEnvType.Gamma, RunEnv.get().getEnvType());
            assertFalse(LoginProxy.getInstance().isTokenExist());
            Result<Object> verify = new Result<>();
            TVSWrapBridge.tvsTokenVerify(verify);
            // With the token cleared by the switch, verify fails with -233004.
            assertEquals(-233004, verify.error());
        } finally {
            LoginProxy.getInstance().setEnv(ELoginEnv.FORMAL);
        }
        assertEquals(RunEnvType.IDC, RunEnv.get().getEnvType());
    }

    @Test
    public void weChatSignInFailsWithoutWeChatApp() throws Exception {
        // No WeChat app is resolvable on the Robolectric package manager, so tvsLogin answers with
        // ERR_UNSUPPORT.
        assertFalse(TVSWrapBridge.isWXAppInstalled());
        Result<Object> login = new Result<>();
        TVSWrapBridge.tvsLogin(TVSWrapPlatform.WX, null, login);
        assertEquals(BaseResp.ErrCode.ERR_UNSUPPORT, login.error());
    }

    @Test
    public void bindListKeepsRemarkThenUnbind() throws Exception {
        // The remark is a JSON string that must come back unchanged in deviceRemark.
        String remark = "{\"robotName\":\"小飞\",\"softVersion\":\"1.2\",\"hardVersion\":\"H3\"}";
        Result<Object> bind = new Result<>();
        TVSWrapBridge.tvsBindDevice(TVSWrapType.SDK, "key:token", "DSN1", remark, bind);
        bind.ok();

        Result<ArrayList<TVSDevice>> list = new Result<>();
        // The list is read with SDK_SPEAKER, and the device bound as TVSWrapType.SDK appears under
        // it.
        LoginProxy.getInstance().getDeviceInfoListByAccount(TVSDeviceBindType.SDK_SPEAKER, list);
        @SuppressWarnings("unchecked") ArrayList<TVSDevice> devices = (ArrayList<TVSDevice>) list.ok();
        assertEquals(1, devices.size());
        assertEquals("DSN1", devices.get(0).dsn);
        assertEquals(remark, devices.get(0).deviceRemark);
        // The listed device carries the account that bound it, which is the openId signed in for
        // this test.
        assertEquals(openId, devices.get(0).accountInfo.getOpenID());

        Result<Object> unbind = new Result<>();
        TVSWrapBridge.tvsUnbindDevice(TVSWrapType.SDK, "key:token", "DSN1", unbind);
        unbind.ok();
        Result<Object> again = new Result<>();
        // A second unbind of the same serial fails with RET_NOT_BOUND instead of succeeding again.
        TVSWrapBridge.tvsUnbindDevice(TVSWrapType.SDK, "key:token", "DSN1", again);
        assertEquals(TvsCloudStub.RET_NOT_BOUND, again.error());
    }

    @Test
    public void deviceControlAndChildModeThroughTskm() throws Exception {
        Result<String> offline = new Result<>();
        // Control of a serial not yet bound to this account fails with RET_NOT_BOUND before the
        // bind below.
        TVSWrapBridge.tvsControl("key:token", "DSN2", "AudioPlayer", "PlayWithSemantic", "{\"semantic\":\"儿歌\"}", offline);
        assertEquals(TvsCloudStub.RET_NOT_BOUND, offline.error());

        Result<Object> bind = new Result<>();
        TVSWrapBridge.tvsBindDevice(TVSWrapType.SDK, "key:token", "DSN2", "{}", bind);
        bind.ok();
        Result<String> play = new Result<>();
        TVSWrapBridge.tvsControl("key:token", "DSN2", "AudioPlayer", "PlayWithSemantic", "{\"semantic\":\"儿歌\"}", play);
        // The success value is the reply JSON as a string, holding a status and a nonempty token.
        JSONObject reply = new JSONObject((String) play.ok());
        assertEquals("ONLINE", reply.getString("status"));
        assertFalse(reply.getString("token").isEmpty());

        Result<String> set = new Result<>();
        // The blob from setChildModeBlobInfo(1) turns child mode on, which is read back below as
        // isChildMode true.
        TVSWrapBridge.tvsSetChildMode(TVSWrapBridge.setChildModeBlobInfo(1), "id:secret", "DSN2", set);
        set.ok();
        Result<String> get = new Result<>();
        TVSWrapBridge.tvsGetChildMode(TVSWrapBridge.getChildModeBlobInfo(), "id:secret", "DSN2", get);
        assertTrue(new JSONObject((String) get.ok()).getJSONObject("childModeInfo").getBoolean("isChildMode"));

        Result<Boolean> auth = new Result<>();
        TVSWrapBridge.tvsGetQQMusicAuthState("DSN2", auth);
        // The freshly bound device reports that QQ music is not authorised.
        assertEquals(Boolean.FALSE, auth.ok());
    }

    @Test
    public void captchaThenPhoneBind() throws Exception {
        Result<Object> captcha = new Result<>();
        // TvsCloudStub keeps the issued captcha and lastCaptcha reads it back, so the test never
        // hardcodes its value.
        LoginProxy.getInstance().getCaptcha("13800000000", captcha);
        captcha.ok();
        Result<Object> wrong = new Result<>();
        LoginProxy.getInstance().bindPhoneNumber("13800000000", "x", wrong);
        // A wrong captcha fails with the same -233002 code as a refused token.
        assertEquals(-233002, wrong.error());
        Result<Object> bind = new Result<>();
        LoginProxy.getInstance().bindPhoneNumber("13800000000", TvsCloudStub.lastCaptcha("13800000000"), bind);
        bind.ok();
        // After a successful bind, the phone number is held by UserInfoManager.
        assertEquals("13800000000", UserInfoManager.getInstance().getPhoneNumber());
    }
}

/*
 * Runs WupManager one-to-one requests against the host supplied by StubHostRule, which all of the
 * class's tests share. call sends a request struct under one key and asks for the response under
 * another, decoded into a template. It then pumps the main looper until the callback fires and
 * returns either the decoded response or the integer error code. The tests switch RunEnv's env
 * type before calls and check a set-then-get pair and two error paths.
 */
package com.tencent.ai.tvs.base.wup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alderen.stubhost.StubHostRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import SmartService.GetUserInfoReq;
import SmartService.GetUserInfoResp;
import SmartService.SetUserInfoReq;
import SmartService.SetUserInfoResp;
import SmartService.UserInfo;
import qrom.component.wup.base.RunEnv;
import qrom.component.wup.base.RunEnvType;

/** A WUP call goes out through the dispatcher, the env host route and HTTP, and comes back on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class WupManagerTest {
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    /**
     * The return is Object because the result is either a response of type T or the error code
     * boxed as an Integer.
     */
    private static <T> Object call(String servant, String func, String reqKey, Object req, String rspKey, T tmpl) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        WupManager.get().sendOneOneRequest(servant, func, reqKey, req, rspKey, tmpl, new WupManager.WupOneOneCallback<T>() {
            @Override
            public void onSuccess(T r) {
                // The success callback must arrive on the main looper thread, or the assertion
                // inside it fails.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                result.set(r);
            }

            @Override
            public void onError(int code, String message) {
                result.set(code);
            }
        });
        // The loop allows at most 1000 rounds of idling plus a 10 ms sleep, about ten seconds.
        // Idling is needed because the callback is queued on the main looper, and if nothing
        // arrives in time the result is null.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void requestReachesEnvHostAndAnswerComesBackDecoded() throws Exception {
        // The set runs under one env type and the get under another, and the get must still read
        // back the nickname stored by the set.
        RunEnv.get().setEnvType(RunEnvType.Gamma);
        SetUserInfoReq set = new SetUserInfoReq();
        set.strAcctId = "open-1";
        set.userInfo = new UserInfo();
        set.userInfo.strNickName = "小飞";
        // The response is decoded into the SetUserInfoResp template, and a retCode of 0 means the
        // set succeeded.
        assertEquals(0, ((SetUserInfoResp) call("DobbyAcctMap", "setUserInfo", "request", set, "response", new SetUserInfoResp())).retCode);

        RunEnv.get().setEnvType(RunEnvType.INNERDEV);
        GetUserInfoReq get = new GetUserInfoReq();
        get.strAcctId = "open-1";
        GetUserInfoResp rsp = (GetUserInfoResp) call("DobbyAcctMap", "getUserInfo", "request", get, "response", new GetUserInfoResp());
        assertEquals("小飞", rsp.userInfo.strNickName);
    }

    @Test
    public void refusedCallAndMissingStructReportErrors() throws Exception {
        // Both calls here go to the same servant. The first fails on its function name and the
        // second on its response key, and each yields an integer error code.
        RunEnv.get().setEnvType(RunEnvType.IDC);
        // unknown function: the cloud answers HTTP 404
        assertEquals(qrom.component.wup.transport.WupTransport.ERR_HTTP,
                call("DobbyAcctMap", "noSuchFunc", "request", new GetUserInfoReq(), "response", new GetUserInfoResp()));
        // known function, response read under a key the server doesn't fill: error, never code 0
        assertEquals(-1, call("DobbyAcctMap", "getUserInfo", "request", new GetUserInfoReq(), "rsp", new GetUserInfoResp()));
    }
}

/*
 * Builds the signed-in state that device and main-screen tests start from. That state is a backend
 * token, a user model, a stored product id, and robots bound in the voice cloud through
 * TVSWrapBridge and in the app backend through BindFlyPigProxy. signInWithRobots binds each
 * serial/version pair in argument order, then asks TVSManager for the bind list and waits until
 * AuthLive holds one entry per robot. signOut clears AuthLive and logs out of the voice cloud.
 */
package com.alderen.alpha1.flyingpig.main;

import static org.junit.Assert.assertEquals;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.base.TVSManager;
import com.alderen.alpha1.flyingpig.config.BindFlyPigProxy;
import com.alderen.baselib.model1E.UserModel;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapType;
import com.tencent.ai.tvs.LoginProxy;

import java.util.concurrent.atomic.AtomicReference;

/** A signed-in user whose robots are bound in the voice cloud and the app backend, the list loaded as at start. */
public final class BoundRobots {
    /**
     * One product id serves both the stored setting and every voice-cloud bind.
     */
    public static final String PRODUCT_ID = "60201:pig-key";

    private BoundRobots() {
    }

    /** serialsAndVersions: serial, software version, serial, software version, … (newest bound last). */
    public static void signInWithRobots(String account, String... serialsAndVersions) throws Exception {
        MainTestSupport.startApp(account);
        AppFlow.freshProcess();
        AppFlow.signedInBefore("qq-" + account);
        UserModel user = new UserModel();
        // The remainder lies in -99999..99999, so Math.abs cannot overflow and the id is 0..99999;
        // the same account name always yields the same id.
        user.setUserId(Math.abs(account.hashCode() % 100000));
        BaseApplication.getInstance().setUserModel(user);
        // the robot's product id, as the Wi-Fi set-up stores it
        SPUtils.getInstance().put("sp_robot_product_id", PRODUCT_ID);
        for (int i = 0; i < serialsAndVersions.length; i += 2) {
            bind(serialsAndVersions[i], serialsAndVersions[i + 1]);
            Thread.sleep(5);
        }
        TVSManager.INSTANCE.getFlyPigBindList();
        // Two arguments per robot, so for example four arguments make the wait expect two bound
        // devices.
        AppFlow.await("robot list", () -> AuthLive.getInstance().getBindDevices() != null
                && AuthLive.getInstance().getBindDevices().size() == serialsAndVersions.length / 2);
    }

    /** Signed out, no robot: the tests after this one expect a process without them. */
    public static void signOut() {
        AuthLive.getInstance().clear();
        LoginProxy.getInstance().logout();
    }

    private static void bind(String serial, String softVersion) throws Exception {
        // Holds the error code or "ok" from the callback, which may arrive on another thread; null
        // means no reply yet.
        AtomicReference<Object> cloud = new AtomicReference<>();
        TVSWrapBridge.tvsBindDevice(TVSWrapType.SDK, PRODUCT_ID, serial,
                "{\"robotName\":\"FlyPig_" + serial + "\",\"hardVersion\":\"1\",\"softVersion\":\"" + softVersion + "\"}",
                new TVSWrapBridge.TVSWrapCallback<Object>() {
                    @Override
                    public void onError(int code) {
                        cloud.set(code);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        cloud.set("ok");
                    }
                });
        AppFlow.await("voice-cloud bind", () -> cloud.get() != null);
        // A stored error code fails here and shows up as the actual value in the assertion
        // message.
        assertEquals("ok", cloud.get());
        AtomicReference<Object> backend = new AtomicReference<>();
        // The backend bind uses the same FlyPig_ name, hardware version "1" and software version
        // as the voice-cloud bind above.
        new BindFlyPigProxy().bindFlyPig("FlyPig_" + serial, "1", softVersion, "猪小飞", serial,
                new BindFlyPigProxy.BindFlyPigCallback() {
                    @Override
                    public void onSuccess(String body) {
                        backend.set("ok");
                    }

                    @Override
                    public void onError(String msg, int code) {
                        backend.set(code + " " + msg);
                    }
                });
        AppFlow.await("backend bind", () -> backend.get() != null);
        assertEquals("ok", backend.get());
    }
}

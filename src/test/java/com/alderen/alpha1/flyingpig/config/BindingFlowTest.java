package com.alderen.alpha1.flyingpig.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.common.widget.pwd.UbtPasswordEditText;
import com.alderen.alpha1.flyingpig.common.widget.wifi.UbtWifiListEditText;
import com.alderen.alpha1.flyingpig.main.MainTestSupport;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapPlatform;
import com.alderen.stubhost.StubHostRule;
import com.alderen.stubhost.ble.BleRobot;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.tauth.Tencent;
import com.velrerix.blelib.UbtBleManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** J1, J2, J4: the robot is found and connected, joins the Wi-Fi over BLE, is bound in the cloud and the backend. */
@RunWith(RobolectricTestRunner.class)
public class BindingFlowTest {

    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    private BleRobot robot;

    @Before
    public void setUp() throws Exception {
        MainTestSupport.startApp("bind-account");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the BLE manager is process-wide: build it on this test's adapter, as at app start
        Field instance = UbtBleManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UbtBleManager.getInstance().setBleConnectListener(BaseApplication.getInstance());
        signInToVoiceCloud(app, "bind-open-id");
        robot = new BleRobot("FlyPig", "UBT0042", "APPKEY42:TOKEN42", "DSN20240042", "GUID-42", "1.0.5", "H2", false)
                .addWifi("home", "secret88", -40);
        robot.advertise();
    }

    /** QQ sign-in to the voice cloud as LoginActivity does it (the QQ app answers with the open id's token). */
    private static void signInToVoiceCloud(Application app, String openId) throws Exception {
        LoginProxy.getInstance().logout();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] done = {null};
        TVSWrapBridge.tvsLogin(TVSWrapPlatform.QQOpen, activity, new TVSWrapBridge.TVSWrapCallback<Object>() {
            @Override
            public void onError(int code) {
                done[0] = code;
            }

            @Override
            public void onSuccess(Object result) {
                done[0] = "ok";
            }
        });
        Intent qqResult = new Intent().putExtra("key_response", new JSONObject()
                .put("openid", openId).put("access_token", "at-" + openId).put("expires_in", 7776000)
                .put("nickname", "猪小飞主人").toString());
        TVSWrapBridge.handleQQOpenIntent(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, qqResult);
        MainTestSupport.idleUntil(() -> done[0] != null);
        assertEquals("ok", done[0]);
    }

    @Test
    public void searchConnectJoinWifiAndBind() throws Exception {
        SearchPigActivity search = Robolectric.buildActivity(SearchPigActivity.class).setup().get();
        MainTestSupport.click(search.findViewById(R.id.ubt_btn_start_set_net));
        RecyclerView pigs = MainTestSupport.lastDialog().findViewById(R.id.rv_pig_list);
        MainTestSupport.idleUntil(() -> pigs.getAdapter().getItemCount() == 1);
        MainTestSupport.click(MainTestSupport.row(pigs, 0));
        Intent configIntent = MainTestSupport.nextStarted(ConfigWifiActivity.class);

        ConfigWifiActivity config = Robolectric.buildActivity(ConfigWifiActivity.class, configIntent).setup().get();
        MainTestSupport.idleUntil(() -> "DSN20240042".equals(com.alderen.baselib.utils.SPUtils.getInstance().getString("sp_robot_dsn")));
        ((UbtWifiListEditText) config.findViewById(R.id.ubt_edt_wifi_name)).setWifi("home");
        ((UbtPasswordEditText) config.findViewById(R.id.ubt_edt_wifi_password)).setPwd("secret88");
        MainTestSupport.click(config.findViewById(R.id.ubt_btn_connect_wifi));
        Intent bindIntent = MainTestSupport.nextStarted(BindPigActivity.class);
        assertEquals("home", robot.getJoinedSsid());

        BindPigActivity bind = Robolectric.buildActivity(BindPigActivity.class, bindIntent).setup().get();
        MainTestSupport.click(bind.findViewById(R.id.btn_bind_pig));
        MainTestSupport.nextStarted(com.alderen.alpha1.flyingpig.main.MainActivity.class);
        assertNotNull(robot.getClientId());
        // the bound list is read back from the backend: the robot is the current device
        MainTestSupport.idleUntil(() -> "DSN20240042".equals(AuthLive.getInstance().getCurrentDSn()));
    }
}

package com.alderen.alpha1.flyingpig.config;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.common.widget.pwd.UbtPasswordEditText;
import com.alderen.alpha1.flyingpig.main.PigListDialog;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.stubhost.ble.BleRobot;
import com.ubtech.utilcode.utils.Utils;
import com.velrerix.blelib.BleTestSupport;
import com.velrerix.blelib.UbtBleManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/** The binding flow's steps as a user takes them: search and pick the robot, pick a network, type its password. */
final class BindFlowSupport {
    private BindFlowSupport() {
    }

    /** A robot in config mode that sees two networks (the stand-in servers live for the test class: one DSN per test). */
    static BleRobot robot(String dsn) {
        return new BleRobot("FlyPig", "UBT0101", "60201:KEY01", dsn, "GUID-0101", "v2.0.2", "H1", true)
                .addWifi("home", "secret88", -40)
                .addWifi("cafe", "cafe1234", -70);
    }

    /** A fresh app process with Bluetooth on, signed in with QQ; {@code openId} is also the backend account. */
    static void signedIn(String openId) throws Exception {
        AppFlow.freshProcess();
        BaseApplication.robotBindNickName = "";
        BleTestSupport.startApp(true);
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // 与 BaseApplication.initAppForMainProcess 一样把应用设为连接监听
        UbtBleManager.getInstance().setBleConnectListener(BaseApplication.getInstance());
        Utils.init(AppFlow.app());
        AppFlow.signedInBefore(openId);
        SPUtils.getInstance().put("sp_login_token", openId);
        // ButterKnife drops a click until the main looper re-enables clicks; a previous test's looper is gone.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** From the search screen (started by {@code intent}): search, pick the robot, and land on the Wi-Fi screen. */
    static ConfigWifiActivity searchAndConnect(BleRobot robot, Intent intent) throws Exception {
        robot.advertise();
        SearchPigActivity search = Robolectric.buildActivity(SearchPigActivity.class, intent).setup().get();
        search.findViewById(R.id.ubt_btn_start_set_net).performClick();
        PigListDialog dialog = (PigListDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getContentView().findViewById(R.id.rv_pig_list);
        AppFlow.await("the robot listed", () -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return AppFlow.awaitAndLaunch(ConfigWifiActivity.class);
    }

    /** Opens the network list of the Wi-Fi screen, waits for the robot's networks and picks {@code ssid}. */
    static void pickNetwork(Activity activity, String ssid, int expected) throws Exception {
        ViewGroup name = activity.findViewById(R.id.ubt_edt_wifi_name);
        ViewGroup rows = (ViewGroup) name.getChildAt(1);
        AppFlow.await("the network list", () -> rows.getChildCount() == expected);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (ssid.contentEquals(((TextView) rows.getChildAt(i)).getText())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no network " + ssid);
    }

    /** Types the password and taps connect. */
    static void join(Activity activity, String password) {
        ((UbtPasswordEditText) activity.findViewById(R.id.ubt_edt_wifi_password)).setPwd(password);
        activity.findViewById(R.id.ubt_btn_connect_wifi).performClick();
    }
}

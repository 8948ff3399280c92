/*
 * Shows a hidden diagnostics screen with the signed-in user id, the device id and the push channel
 * state, and a button that sends a test push to the current user. onCreate sets up the title bar
 * and then init() fills the text views. The layout they are looked up in comes from
 * getContentViewId().
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.push.PushAppInfo;
import com.alderen.alpha1.flyingpig.push.PushHttpProxy;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewImg;
import com.ubtech.utilcode.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class EggShellActivtiy extends BaseNewActivity {


    @BindView(R.id.rl_titlebar)
    SecondTitleBarViewImg rlTitlebar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // rlTitlebar is used right after this call, so it must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        rlTitlebar.setTitleText("Back door");
        // Only the back arrow stays, and it just closes the screen.
        rlTitlebar.ivRight.setVisibility(View.GONE);
        rlTitlebar.setLeftOnclickListener(v -> finish());
        init();

    }

    private void init() {
        TextView tvUid = findViewById(R.id.tv_uid);
        tvUid.setText(getResources().getString(R.string.ubt_uid, AuthLive.getInstance().getUserId()));
        TextView tvDevId = findViewById(R.id.tv_devId);
        tvDevId.setText(getResources().getString(R.string.ubt_devid, DeviceUtils.getDeviceId(this)));
        TextView tvPushStatus = findViewById(R.id.tv_push_status);
        // The push info is read without a null check, so AuthLive must already hold one.
        PushAppInfo pushAppInfo = AuthLive.getInstance().getPushAppInfo();
        // When bound, the status text is followed by the push token on a new line; otherwise only
        // the failure text is shown.
        tvPushStatus.setText(getResources().getString(R.string.ubt_push_channel, pushAppInfo.isBindStatus() ? "正常\n" + pushAppInfo.getPushToken() : "异常"));
        // Making the text selectable lets the shown token be copied.
        tvPushStatus.setTextIsSelectable(true);

        findViewById(R.id.bt_test_push).setOnClickListener(v -> {
            try {
                PushHttpProxy pushHttpProxy = new PushHttpProxy();
                Map<String, Object> params = new HashMap<>();
                params.put("app_category", 1);
                // Builds a new proxy on every click and pushes a fixed title and message to the
                // signed-in user's own id.
                pushHttpProxy.pushToken("Fly Pig", "Test push by myself", AuthLive.getInstance().getUserId(), params, 1);
            } catch (Exception e) {

            }
        });


    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_egg_shell;
    }


}

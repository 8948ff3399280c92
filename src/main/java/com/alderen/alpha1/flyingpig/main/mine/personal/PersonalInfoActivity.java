/*
 * Shows the signed-in user's avatar, name and current account platform, and logs the user out when
 * the logout button is tapped. Entering and leaving the screen each record an analytics event.
 * updateView reads the bound view fields, so it runs only after super.onCreate has returned.
 */
package com.alderen.alpha1.flyingpig.main.mine.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseActivity;
import com.alderen.alpha1.flyingpig.utils.CommendUtil;
import com.alderen.alpha1.flyingpig.utils.ImageUtils;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.utils.StringUtils;
import com.alderen.robot.dmsdk.TVSWrapBridge;

public class PersonalInfoActivity extends BaseActivity {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_platform)
    TextView tvPlatform;

    @Override
    public int getContentViewId() {
        return R.layout.activity_personal_info;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCADAHelper.recordEvent("app_info_enter");
        // The view is filled once at creation, so account changes made while the screen is open do
        // not appear until it is created again.
        updateView();
    }

    private void updateView() {
        // The platform text comes from the account info held by TVSWrapBridge, while the avatar
        // and name come from AuthLive.
        tvPlatform.setText(TVSWrapBridge.getTVSAccountInfo().currentPlatformValue());
        ImageUtils.showUserIcon(this, ivHead, AuthLive.getInstance().getUserAvatar());
        tvName.setText(StringUtils.utf8ToString(AuthLive.getInstance().getUserName()));
    }

    @OnClick(R.id.btn_logout)
    protected void onClick(View view) {
        // Only btn_logout is routed to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.btn_logout:
                CommendUtil.doLogout(this);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The quit event is recorded after super.onDestroy has run.
        SCADAHelper.recordEvent("app_info_quit");
    }
}

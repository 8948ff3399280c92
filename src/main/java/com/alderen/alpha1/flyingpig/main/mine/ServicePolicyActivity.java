/*
 * Shows a fixed service-policy page in the shared web screen, restyled with a white title bar, a
 * visible divider line and a return icon. A bottom bar with two actions appears only when the
 * "hasBottom" extra is true. Its tv_use button just closes the page, while tv_logout first calls
 * gotoCancellationActivity() and then closes it.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseWebActivity;

public class ServicePolicyActivity  extends BaseWebActivity {
    @BindView(R.id.ll_logout)
    LinearLayout ll_logout;

    private String url = "https://api.service.example/api/app-uifei/service.html";

    @Override
    protected void onCreate(@Nullable Bundle saveInstance){
        super.onCreate(saveInstance);
        // Without the extra the default false applies, so the bar stays hidden.
        if (getIntent().getBooleanExtra("hasBottom", false)) {
            ll_logout.setVisibility(View.VISIBLE);
        } else {
            ll_logout.setVisibility(View.GONE);
        }
        rl_titlebar.setBackgroundColor(getResources().getColor(R.color.white));
        view_curline.setVisibility(View.VISIBLE);
        rl_titlebar.setIvLeft(R.drawable.ic_return_deep);
        rl_titlebar.getCenterTitle().setTextColor(getResources().getColor(R.color.pic_remind_main_color));
        rl_titlebar.setVisibility(View.VISIBLE);
        view_top.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @OnClick(R.id.tv_use)
    void tv_use() {
        finish();
    }

    @OnClick(R.id.tv_logout)
    void tv_logout() {
        gotoCancellationActivity();
        // finish() runs after the navigation call, so this page leaves the back stack and Back
        // does not return to it.
        finish();
    }

    @Override
    protected String getURL() {
        return url;
    }

    @Override
    public Boolean getFitsSystemWindows() { return false; }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gdpr_service;
    }


    @Override
    protected int getStutasColoer() {
        return R.color.white;
    }

    @Override
    protected int getStutasTextColoerType() {
        return 1;
    }

    @Override
    protected int getToolBarTitle(){
        return R.string.ubt_service_policy;
    }

    @Override
    protected boolean needActionBar() {
        return true;
    }


}

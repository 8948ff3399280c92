/*
 * Shows the privacy policy page in a web activity using the activity_gdpr_service layout, with a
 * white title bar and a divider line. The boolean extra "hasBottom" decides whether the bottom
 * logout bar is shown. The tv_use button closes the screen. The tv_logout button calls
 * gotoCancellationActivity and then closes this screen.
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

public class PrivacyPolicyActivity extends BaseWebActivity {

    private String url = "https://api.vendor.example/api/app-uifei/procy.html";

    @Override
    public Boolean getFitsSystemWindows() {
        return false;
    }
    /**
     * Read in onCreate only after super.onCreate returns; it stays null until view binding has
     * run.
     */
    @BindView(R.id.ll_logout)
    LinearLayout ll_logout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to false, so the bottom bar stays hidden when the caller does not set
        // it.
        if(getIntent().getBooleanExtra("hasBottom",false)){
            ll_logout.setVisibility(View.VISIBLE);
        }else
            ll_logout.setVisibility(View.GONE);
        // Restyles the title bar fields inherited from BaseWebActivity: white background, dark
        // back icon, themed title color, and the bar made visible.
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
            // gotoCancellationActivity runs before finish, so this screen is closed only after the
            // next step has been started.
            gotoCancellationActivity();
        finish();
    }

    @Override
    protected String getURL() {
        return url;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gdpr_service;
    }

    @Override
    protected boolean needActionBar() {
        return true;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.ubt_privacy_policy;
    }

    @Override
    protected int getStutasTextColoerType() {
        return 1;
    }

    @Override
    protected int getStutasColoer() {
        return R.color.white;
    }
}

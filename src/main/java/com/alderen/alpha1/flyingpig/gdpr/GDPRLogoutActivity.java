/*
 * Web page screen built on BaseWebActivity that shows a page from a fixed address and styles a
 * white title bar with a visible divider line. Its two buttons either leave the page, first
 * calling gotoSixteenInfoActivity when the launching intent's "type" extra is 1, or open the base
 * class's tip dialog with code 4.
 */
package com.alderen.alpha1.flyingpig.gdpr;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseWebActivity;

public class GDPRLogoutActivity extends BaseWebActivity {
    private String url = "https://api.vendor.example/api/app-uifei/cancelCount.html";
    private int type = 0;

    @Override
    protected String getURL() {
        return url;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gdpr_logout;
    }

    @Override
    protected boolean needActionBar() {
        return true;
    }

    @Override
    public Boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.logout_title_remind;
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i("ToActivity",getClass().getName());

        super.onCreate(savedInstanceState);
        // A missing "type" extra reads as 0, which makes tv_use simply finish.
        type = getIntent().getIntExtra("type",0);
        rl_titlebar.setBackgroundColor(getResources().getColor(R.color.white));
        view_curline.setVisibility(View.VISIBLE);
        rl_titlebar.setIvLeft(R.drawable.ic_return_deep);
        rl_titlebar.getCenterTitle().setTextColor(getResources().getColor(R.color.pic_remind_main_color));
        rl_titlebar.setVisibility(View.VISIBLE);
        view_top.setBackgroundColor(getResources().getColor(R.color.white));

    }


    @OnClick(R.id.tv_use)
    void tv_use(){

        if(type==1){
            gotoSixteenInfoActivity();
        }

        // finish() runs whatever the type, so with type 1 this page closes right after
        // gotoSixteenInfoActivity is called.
        finish();
    }


    @OnClick(R.id.tv_logout)
    void tv_logout(){
        showTipDialog(4);
    }
}

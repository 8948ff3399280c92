/*
 * Shows a web page whose address arrives in the "push_url" intent extra, with the title bar hidden
 * and a translucent status bar.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.os.Bundle;
import android.view.View;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseWebActivity;
import com.alderen.baselib.mvp.StatusBarCompat;

public class PushSwitchActivity extends BaseWebActivity {
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rl_titlebar.setVisibility(View.GONE);
        StatusBarCompat.translucentStatusBar(this, true);
    }

    @Override
    protected void processWeb() {
        // Set before delegating so getURL() already returns it if the base class reads it during
        // processWeb(); a missing extra leaves url null.
        url = getIntent().getStringExtra("push_url");
        super.processWeb();
    }

    @Override
    protected String getURL() {
        return url;
    }

    @Override
    protected int getToolBarTitle(){
        return R.string.push_business;
    }


}

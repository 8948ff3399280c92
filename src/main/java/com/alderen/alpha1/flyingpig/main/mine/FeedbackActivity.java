/*
 * Opens the feedback web page in the base web activity, without web cache and under a translucent
 * status bar.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.os.Bundle;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseWebActivity;
import com.alderen.baselib.mvp.StatusBarCompat;
import com.velrerix.blelib.proxy.UBTAuthenticationProxy;

/**
 * <pre>
 *     desc   : 意见反馈
 * </pre>
 */
public class FeedbackActivity extends BaseWebActivity {

    private String        baseUrl              ="https://api.feedback.example/api/app-ui/fei/feiBack.html?";


    @Override
    protected Boolean needWebCache() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page has its own navigation, requested by isShowNav=1 in the URL, so the native
        // action bar is hidden.
        hideActionBar();
        StatusBarCompat.translucentStatusBar(this, true);
    }

    @Override
    protected String getURL() {

        // The base URL ends in "?", so the query string from the auth proxy starts directly after
        // it.
        return baseUrl+UBTAuthenticationProxy.getURLAuthentication(this) + "&isShowNav=1";
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.help_feedback;
    }


}

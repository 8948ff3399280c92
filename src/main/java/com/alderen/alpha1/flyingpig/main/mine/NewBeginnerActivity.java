/*
 * Shows the beginner guide in a web activity, with a translucent status bar. The URL is a fixed
 * base followed by the authentication string from UBTAuthenticationProxy. Activity results are
 * handed to the Tencent SDK, whose listener only logs the outcome.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseWebActivity;
import com.alderen.baselib.mvp.StatusBarCompat;
import com.velrerix.blelib.proxy.UBTAuthenticationProxy;

public class NewBeginnerActivity extends BaseWebActivity {

    /**
     * The base ends in "?", so the authentication string appended in getURL forms the query part.
     */
    private String baseUrl = "https://api.vendor.example/api/app-ui/fei/feiGuide.html?";

    @Override
    public Boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    protected int getStutasTextColoerType() {
        return super.getStutasTextColoerType();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the activity's window already exists when the status bar is
        // made translucent.
        StatusBarCompat.translucentStatusBar(NewBeginnerActivity.this, true);

    }

    @Override
    protected String getURL() {
        return baseUrl + UBTAuthenticationProxy.getURLAuthentication(this);
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.new_beginner;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the Tencent SDK so it can finish any share or login flow started
        // from the page. All three outcomes are only logged.
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.d("onComplete","onComplete");
            }

            @Override
            public void onError(UiError uiError) {
                Log.d("onError","onError");
            }

            @Override
            public void onCancel() {
                Log.d("onCancel","onCancel");

            }
        });

    }
}

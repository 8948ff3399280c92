/*
 * Activity that hands each incoming intent, whether from the first launch or a later delivery, to
 * the shared WeChat SDK proxy and then closes itself.
 */
package com.tencent.ai.tvs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ai.tvs.core.account.WxSdkProxy;

/**
 * 处理微信SDK的回调
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleWxIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleWxIntent(intent);
    }

    private void handleWxIntent(Intent intent) {
        WxSdkProxy.getInstance().handleIntent(intent);

        // Closing right after handling means this activity never stays on screen.
        finish();
    }
}

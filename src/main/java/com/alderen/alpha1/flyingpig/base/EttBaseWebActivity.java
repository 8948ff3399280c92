/*
 * Shows a web page in an activity. onCreate inflates the layout from getContentViewId, finds the
 * WebView and reads the address from the "url" intent extra. Only when that extra is present does
 * initSetting enable JavaScript, expose a WebJSObject to the page as FeiPigObject and load the
 * address.
 */
package com.alderen.alpha1.flyingpig.base;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alderen.alpha1.flyingpig.R;
import com.velrerix.commlib.utils.ToastUtils;

public class EttBaseWebActivity extends Activity {
    private String url;
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        webView=findViewById(R.id.web);
        url = getIntent().getStringExtra("url");
        // Without a url extra the WebView stays blank and unconfigured; a subclass layout must
        // still contain a view with id web.
        if (url != null) {
            initSetting();
        }
    }

    protected void initSetting() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        // The callback closes this activity and shows a load-failure toast; WebJSObject decides
        // when to call it.
        WebJSObject jsObject = new WebJSObject(this, webView, () -> {
            this.finish();
            ToastUtils.showLongToast(this,"加载失败");
        });
        // Registered before loadUrl so the page's scripts can reach the object on this first load.
        webView.addJavascriptInterface(jsObject, "FeiPigObject");

        webView.loadUrl(url);

    }

    protected int getContentViewId() {
        return R.layout.act_ett_base_web;
    }
}

/*
 * Base for web pages built on BaseNewActivity. onCreate finds the title bar, divider, status-bar
 * spacer and WebView in a fixed layout, sizes the spacer, and sets the title and back handler. It
 * then calls processWeb to configure the WebView and load getURL. The hooks needActionBar,
 * getToolBarTitle and needWebCache are read once during onCreate; back navigation walks web
 * history first, and onDestroy detaches and destroys the WebView.
 */
package com.alderen.alpha1.flyingpig.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;

/**
 * 网页界面基类：状态栏占位 view_top、标题栏 rl_titlebar、分割线 view_curline、网页 mWebView。
 * 子类给出 getURL；needActionBar 为 false 时不显示标题栏；needWebCache 决定是否使用缓存。
 */
public abstract class BaseWebActivity extends BaseNewActivity {
    protected SecondTitleBarViewTv rl_titlebar;
    protected View view_curline;
    protected View view_top;
    protected WebView mWebView;

    protected abstract String getURL();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_base_web;
    }

    protected boolean needActionBar() {
        return true;
    }

    /** 标题文字资源，0 为不设置 */
    protected int getToolBarTitle() {
        return 0;
    }

    protected Boolean needWebCache() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rl_titlebar = findViewById(R.id.rl_titlebar);
        view_curline = findViewById(R.id.view_curline);
        view_top = findViewById(R.id.view_top);
        mWebView = findViewById(R.id.web_view);
        if (!getFitsSystemWindows()) {
            // 内容延伸到状态栏下面时，用 view_top 让出状态栏的高度
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                ViewGroup.LayoutParams lp = view_top.getLayoutParams();
                lp.height = getResources().getDimensionPixelSize(resId);
                view_top.setLayoutParams(lp);
            }
        }
        if (getToolBarTitle() != 0) {
            rl_titlebar.setTitleText(getToolBarTitle());
        }
        // The back arrow goes through onBackPressed, so it also steps back in web history before
        // closing.
        rl_titlebar.setLeftOnclickListener(v -> onBackPressed());
        if (!needActionBar()) {
            hideActionBar();
        }
        processWeb();
    }

    protected void hideActionBar() {
        rl_titlebar.setVisibility(View.GONE);
        view_curline.setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void processWeb() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Boolean.TRUE.equals treats a null from needWebCache the same as false, giving
        // LOAD_NO_CACHE.
        settings.setCacheMode(Boolean.TRUE.equals(needWebCache()) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getURL();
        // A null or empty URL leaves the configured WebView blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            // Detached from its parent before destroy, then nulled so the null check in
            // onBackPressed covers any later call.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}

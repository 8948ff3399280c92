/*
 * Both @JavascriptInterface methods are called by WebView on a background thread, not the UI
 * thread, so each hops onto it with runOnUiThread before touching the callback, the WebView or the
 * activity.
 */
package com.alderen.alpha1.flyingpig.base;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 网页的 JS 对象（以 FeiPigObject 注册）：网页加载失败时通知界面，网页可要求关闭页面。
 */
public class WebJSObject {
    private final Activity mActivity;
    private final WebView mWebView;
    private final WebJSCallbackToUI mCallback;

    public interface WebJSCallbackToUI {
        void onLoadFail();
    }

    public WebJSObject(Activity activity, WebView webView, WebJSCallbackToUI callback) {
        mActivity = activity;
        mWebView = webView;
        mCallback = callback;
    }

    /** 网页报告加载失败 */
    @JavascriptInterface
    public void onLoadFail() {
        // With a null activity or callback, the report is silently ignored.
        if (mCallback != null && mActivity != null) {
            mActivity.runOnUiThread(mCallback::onLoadFail);
        }
    }

    /** 网页要求关闭当前页：能后退先后退，否则关闭界面 */
    @JavascriptInterface
    public void closePage() {
        // A null activity makes the call a no-op, since there is no UI thread to post to and
        // nothing to finish.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mActivity.finish();
            }
        });
    }
}

/*
 * Receives the page events forwarded by TMSWebView's WebView and Chrome clients, plus
 * scroll-to-bottom events and any JS calls that no registered service handled. TMSWebView checks
 * for a null listener before every call.
 */
package com.tencent.ai.tvs.web.tms;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * TMSWebView的页面事件
 */
public interface ITMSWebViewListener {
    void onReceivedTitle(WebView view, String title);

    /**
     * Returning true stops the WebView from loading the URL itself.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * TMSWebView has already cancelled the handler before calling this.
     */
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    void onProgressChanged(WebView view, int progress);

    void onPageFinished(WebView view, String url);

    void onScrollToBottom();

    /** 未注册服务处理的JS调用 */
    boolean onJsCallNativeFunc(String name, JSONObject msg);

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * Receives only the first accept type, or null when none was given.
     */
    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String acceptType);
}

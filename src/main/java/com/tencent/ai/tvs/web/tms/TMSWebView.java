/*
 * A WebView with JavaScript and DOM storage enabled that exposes one bridge object to pages and
 * forwards page events to a single listener. For each page call, the JSON parameters are parsed on
 * the bridge thread and the call is then posted to the main thread. There it is offered first to
 * the service registered under its name, and then to the listener if that service is missing or
 * declines. The WebView and Chrome client subclasses only forward their callbacks, checking for a
 * null listener each time.
 */
package com.tencent.ai.tvs.web.tms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ai.tvs.base.log.DMLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 带JS桥的WebView：页面通过 window.TMSJSBridge.callNative(service, func, jsonParams) 调用本地方法，
 * 调用在主线程交给注册的服务（如"DDApi"），没有服务处理的交给页面事件监听者
 */
public class TMSWebView extends WebView {
    public static final String JS_BRIDGE_NAME = "TMSJSBridge";
    private static final String TAG = "TMSWebView";

    /**
     * Maps a service name to its handler. Registering the same name again replaces the earlier
     * handler.
     */
    private final Map<String, ITMSWebViewJsListener> services = new ConcurrentHashMap<>();
    /**
     * Bridge calls arrive off the main thread and are posted to the main thread through this
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITMSWebViewListener listener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public TMSWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new TMSWebViewClient());
        setWebChromeClient(new TMSWebChromeClient());
        addJavascriptInterface(new JsBridge(), JS_BRIDGE_NAME);
    }

    public void setListener(ITMSWebViewListener listener) {
        this.listener = listener;
    }

    public void registerService(String serviceName, ITMSWebViewJsListener jsListener) {
        services.put(serviceName, jsListener);
    }

    public void openUrl(String url) {
        // The cache mode persists in the settings across loads, so it is reset here in case
        // openUrlByCacheMode switched it to cache-first.
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        loadUrl(url);
    }

    /** 断网时优先用缓存 */
    @SuppressWarnings("deprecation")
    public void openUrlByCacheMode(String url) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            connected = info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without permission to read the network state, the device is treated as online and
            // the normal cache mode is used.
            connected = true;
        }
        // When offline, cached pages are used even if stale, and the network only when no cache
        // exists. When online, the normal cache policy applies.
        getSettings().setCacheMode(connected ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        loadUrl(url);
    }

    /** 在主线程分发一次JS调用，返回是否有人处理 */
    boolean dispatchJsCall(String service, String funcName, JSONObject params) {
        // A null service name skips the lookup, because ConcurrentHashMap.get(null) would throw.
        ITMSWebViewJsListener jsListener = service == null ? null : services.get(service);
        if (jsListener != null && jsListener.onJsCallNativeFunc(funcName, params)) {
            return true;
        }
        // This is reached when no service is registered under the name or the registered service
        // returned false.
        return listener != null && listener.onJsCallNativeFunc(funcName, params);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires only on downward scrolls that end within 1 px of the content bottom. Example: a
        // content height of 1000 at scale 2 gives 2000 px; with a view height of 800 and scrollY
        // 1199 the gap is 2000 - 1999 = 1, so the event fires.
        if (listener != null && t > oldt && getContentHeight() * getScale() - (getHeight() + getScrollY()) <= 1) {
            listener.onScrollToBottom();
        }
    }

    /** 页面可见的JS桥对象；调用来自JS线程，切到主线程执行 */
    public class JsBridge {
        @JavascriptInterface
        public void callNative(final String service, final String funcName, String jsonParams) {
            JSONObject params;
            try {
                // Null or empty parameters become an empty object rather than a parse error.
                params = jsonParams == null || jsonParams.isEmpty() ? new JSONObject() : new JSONObject(jsonParams);
            } catch (JSONException e) {
                DMLog.pi(TAG, "callNative: bad params for " + funcName + ": " + jsonParams);
                // Malformed JSON is logged and the call is dropped without reaching any handler.
                return;
            }
            final JSONObject finalParams = params;
            // Dispatch runs on the main thread, where services and the listener may touch views.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!dispatchJsCall(service, funcName, finalParams)) {
                        DMLog.pi(TAG, "callNative: no handler for " + service + "." + funcName);
                    }
                }
            });
        }
    }

    private class TMSWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no listener, the WebView loads the URL itself.
            return listener != null && listener.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (listener != null) {
                listener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) {
                listener.onPageFinished(view, url);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (listener != null) {
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled before the listener is told, so a page with a certificate
            // error is not shown even when no listener is set.
            handler.cancel();
            if (listener != null) {
                listener.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Returning null lets WebView fetch the resource normally.
            return listener != null ? listener.shouldInterceptRequest(view, request) : null;
        }

        @Override
        @SuppressWarnings("deprecation")
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return listener != null ? listener.shouldInterceptRequest(view, url) : null;
        }
    }

    private class TMSWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (listener != null) {
                listener.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (listener != null) {
                listener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            String[] types = params == null ? null : params.getAcceptTypes();
            // Only the first accept type is passed on. Missing params or an empty type list give
            // null.
            String acceptType = types != null && types.length > 0 ? types[0] : null;
            // Returning false tells WebView that no chooser was shown.
            return listener != null && listener.onShowFileChooser(filePathCallback, acceptType);
        }
    }
}

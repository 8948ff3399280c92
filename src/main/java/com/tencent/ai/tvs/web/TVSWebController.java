/*
 * Bridges a TMSWebView to the native account, device-binding, audio-recording and file-picking
 * features, and reports page and business events to two optional host listeners. Page scripts call
 * in through the "DDApi" service: custom JsHandles get the first chance, then jsListener
 * dispatches by function name. Results go back to the page as injected JavaScript built by
 * execCallback or execCallbackV2, which move themselves onto the main thread. The device, tokens
 * and app extra data set by the host are shared state. They feed the cookies written before each
 * load, the account JSON given to pages, and the bind checks run after each page finishes.
 */
package com.tencent.ai.tvs.web;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EUserAttrType;
import com.tencent.ai.tvs.env.EnvManager;
import com.tencent.ai.tvs.ui.TVSDialog;
import com.tencent.ai.tvs.web.audio.AudioRecorder;
import com.tencent.ai.tvs.web.dmsdk.DmSdkProvider;
import com.tencent.ai.tvs.web.dmsdk.ICore;
import com.tencent.ai.tvs.web.dmsdk.ITskm;
import com.tencent.ai.tvs.web.tms.ITMSWebViewJsListener;
import com.tencent.ai.tvs.web.tms.ITMSWebViewListener;
import com.tencent.ai.tvs.web.tms.JsHandle;
import com.tencent.ai.tvs.web.tms.TMSWebView;
import com.tencent.ai.tvs.web.tms.WebControllerAgent;
import com.tencent.ai.tvs.web.util.SystemInfoUtil;
import com.tencent.ai.tvs.web.util.UriPathResolver;
import com.tencent.codec.base64.Base64;
import com.tencent.yunxiaowei.webviewsdk.R;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host-facing controller for one TMSWebView; it is created with the view, which it owns until
 * onDestroy destroys it.
 */
public class TVSWebController {
    private final TMSWebView webView;

    /**
     * May be null. Every account and binding path checks it first and does nothing, or returns
     * "error" to the page, when it is absent.
     */
    private final ICore core = DmSdkProvider.getCore();
    /**
     * Taken from core in the constructor, so it is only used behind a core != null guard.
     */
    private final AuthDelegate authDelegate;
    /**
     * May be null; the cloud auth request is skipped when it is absent.
     */
    private final ITskm tskm = DmSdkProvider.getTskm();

    private BusinessEventListener businessListener;
    private UIEventListener uiListener;

    /**
     * Written only by the app-state request, which stores the id of the page that asked last.
     */
    private String h5Id = "";
    private String tvsToken;
    private String appExtraData;
    /**
     * Shared by cookie sync, the account JSON, binding operations and controllerAgent.getDevice();
     * null makes binding a no-op and fills device fields with fixed literal values.
     */
    private TVSDevice device;
    /**
     * Passed along with the cloud auth request.
     */
    private String ddAuthRedirectUrl;
    /**
     * Set on the first missing-permission record request and never cleared, so the permission
     * dialog appears at most once per controller.
     */
    private boolean permissionDialogShown = false;

    /**
     * Chooses openUrlByCacheMode over openUrl in loadURL.
     */
    private boolean loadCacheOnDisconnected = true;
    /**
     * When true, user-center URLs get a debug=true query parameter in loadURL; when false, an
     * existing one is removed.
     */
    private boolean enableDebugFlag = false;

    /**
     * The WebView's pending file-chooser callback. It is kept until a pick result arrives and
     * cleared after every answer, so each callback is answered once.
     */
    private ValueCallback<Uri[]> filePathCallback = null;
    /**
     * Used to re-post callbacks and the login-state reset when they are invoked off the main
     * thread, since script evaluation on the view happens on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Selects which device operation handleBinding performs.
     */
    private enum EManageType {
        BIND_TYPE,
        UNBIND_TYPE,
        QUERY_BIND_ACCOUNT_TYPE,
    }

    public interface BusinessEventListener {
        /**
         * 要求关闭页面
         */
        void requireCloseWebView();

        /**
         * 登录结果
         *
         * @param from 登录平台
         * @param code 错误码
         */
        void onLoginResult(ELoginPlatform from, int code);

        /**
         * 本地token刷新结果
         *
         * @param from 刷新的平台
         * @param code 错误码
         */
        void onTokenRefreshResult(ELoginPlatform from, int code);

        /**
         * 启动文件选择
         *
         * @param intent 待启动的intent
         */
        void onPickFile(Intent intent);

        /**
         * 收到代理数据
         *
         * @param data 透传数据
         */
        void onReceiveProxyData(JSONObject data);
    }

    public interface UIEventListener {
        /**
         * 收到标题
         *
         * @param title 标题
         */
        void onReceiveTitle(String title);

        /**
         * 页面请求UI设置
         *
         * @param data UI设置数据
         */
        void requireUISettings(String data);

        /**
         * 页面开始加载
         *
         * @param url 页面地址
         */
        void onLoadStarted(String url);

        /**
         * 加载进度回调
         *
         * @param progress 加载进度
         */
        void onLoadProgress(int progress);

        /**
         * 页面加载完成
         *
         * @param url 页面地址
         */
        void onLoadFinished(String url);

        /**
         * 页面加载失败
         */
        void onLoadError();

        /**
         * 页面跳转拦截
         * @param url 页面地址
         * @return 是否拦截
         */
        boolean shouldOverrideUrlLoading(String url);
    }

    /**
     * Handed to every custom JsHandle, so external handlers can answer the page through the same
     * V2 callback path and read the current device.
     */
    private WebControllerAgent controllerAgent = new WebControllerAgent() {
        @Override
        public void sendCallback(String func, int retCode, String param, String h5Id) {
            DMLog.d("TVSWebController", "sendCallback: func = " + func + ", retCode = " + retCode + ", param = " + param + ", h5Id = " + h5Id);
            execCallbackV2(func, retCode, param, h5Id);
        }

        @Override
        public TVSDevice getDevice() {
            return device;
        }
    };

    /**
     * Entry point for page calls registered as "DDApi"; returns true when a call was handled.
     */
    private ITMSWebViewJsListener jsListener = new ITMSWebViewJsListener() {
        @Override
        public boolean onJsCallNativeFunc(String funcName, JSONObject json) {
            DMLog.pv("TVSWebController", "onJsCallNativeFunc funcName = " + funcName + ", funcParam = " + json);
            // Configured handlers are tried in order, and the first one returning true stops
            // dispatch, so they can override any built-in function name below.
            for (JsHandle handler : TVSWeb.getConfiguration().getJsHandles()) {
                if (handler.onJsFunc(funcName, json, controllerAgent)) {
                    return true;
                }
            }
            if ("wxlogin".equals(funcName)) {
                jsWxLogin(json);
                return true;
            }
            if ("wxrefresh".equals(funcName)) {
                jsWxRefresh(json);
                return true;
            }
            if ("qqlogin".equals(funcName)) {
                jsQqLogin(json);
                return true;
            }
            if ("qqverify".equals(funcName)) {
                jsQqVerify(json);
                return true;
            }
            if ("unbind".equals(funcName)) {
                jsUnbind();
                return true;
            }
            if ("getAccountInfo".equals(funcName)) {
                jsGetAccountInfo(json);
                return true;
            }
            if ("setPhone".equals(funcName)) {
                jsSetPhone(json);
                return true;
            }
            // Accepted and reported as handled without doing anything.
            if ("setHomeLoc".equals(funcName)) {
                return true;
            }
            if ("setCompanyLoc".equals(funcName)) {
                return true;
            }
            if ("proxydata".equals(funcName)) {
                jsProxyData(json);
                return true;
            }
            if ("finishactivity".equals(funcName)) {
                if (businessListener != null) {
                    businessListener.requireCloseWebView();
                }
                return true;
            }
            if ("startRecordAudio".equals(funcName)) {
                jsStartRecordAudio(json);
                return true;
            }
            if ("stopRecordAudio".equals(funcName)) {
                jsStopRecordAudio(json);
                return true;
            }
            if ("settings".equals(funcName)) { // 页面设置UI
                applySettings(json);
                return true;
            }
            // Does not refresh anything itself; it only reports a null platform with the fixed
            // code -233000 to the business listener.
            if ("tvstokenrefresh".equals(funcName)) { // tvstoken刷新
                if (businessListener != null) {
                    businessListener.onTokenRefreshResult(null, -233000);
                }
                return true;
            }
            if ("reqCloudDDAuth".equals(funcName)) { // 云跃请求鉴权
                jsReqCloudDDAuth();
                return true;
            }
            if ("reqCloudDDAppState".equals(funcName)) { // 云跃查询应用安装状态
                jsReqCloudDDAppState(json);
                return true;
            }
            // Unknown function names are reported as unhandled.
            return false;
        }

        private void jsWxLogin(JSONObject param) {
            String callback = param.optString("callback");
            String id = param.optString("id");
            loginPlatform(ELoginPlatform.WX, callback, id);
        }

        private void jsWxRefresh(JSONObject param) {
            String callback = param.optString("callback");
            String id = param.optString("id");
            refreshWxToken(callback, id);
        }

        private void jsQqLogin(JSONObject param) {
            String callback = param.optString("callback");
            String id = param.optString("id");
            loginPlatform(ELoginPlatform.QQOpen, callback, id);
        }

        private void jsQqVerify(JSONObject param) {
            String callback = param.optString("callback");
            String id = param.optString("id");
            verifyQqToken(callback, id);
        }

        // Replies synchronously with the JSON from getLoginInfoJson, echoing the page's id.
        private void jsGetAccountInfo(JSONObject param) {
            String callback = param.optString("callback");
            String id = param.optString("id");
            execCallback(callback, getLoginInfoJson().toString(), id);
        }

        // The phone number is read from "data"; optString yields an empty string when the key is
        // absent.
        private void jsSetPhone(JSONObject param) {
            if (core != null) {
                String phone = param.optString("data");
                authDelegate.tvsSetPhoneNumber(phone);
            }
        }

        // With binding disabled, it logs out and asks to close the page at once. handleBinding
        // then returns early because binding is disabled. With binding enabled, logout and close
        // happen only after the device unbind succeeds.
        private void jsUnbind() {
            if (core != null) {
                if (!TVSWeb.getConfiguration().isEnableBinding()) {
                    authDelegate.tvsLogout();
                    if (businessListener != null) {
                        businessListener.requireCloseWebView();
                    }
                }
            }
            handleBinding(EManageType.UNBIND_TYPE);
        }

        // The "data" key must hold a JSON object; anything else is logged and dropped. Nothing is
        // parsed when no business listener is set.
        private void jsProxyData(JSONObject param) {
            if (businessListener != null) {
                try {
                    JSONObject json = param.getJSONObject("data");
                    businessListener.onReceiveProxyData(json);
                } catch (JSONException e) {
                    DMLog.i("TVSWebController", "Fail to parse proxy data: " + param.toString());
                }
            }
        }

        // Replies with code 0 ("ok") when recording starts, -2 when the recorder refuses, or -1
        // when the microphone permission is missing, in which case the permission dialog is also
        // offered. A reply is sent in every case unless building the JSON throws.
        private void jsStartRecordAudio( JSONObject json) {
            try {
                String callback = json.optString("callback");
                int code = -1;
                String msg = "no record audio permission";
                if (ContextCompat.checkSelfPermission(webView.getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    if (AudioRecorder.getInstance().startRecord()) {
                        code = 0;
                        msg = "ok";
                    } else {
                        code = -2;
                        msg = "inter error";
                    }
                } else {
                    showRecordPermissionDialog();
                }
                JSONObject json2Page = new JSONObject();
                json2Page.put("code", code);
                json2Page.put("msg", msg);
                execCallback(callback, json2Page.toString(), json.optString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
                DMLog.pi("TVSWebController", "Fail to parse json from jsStartRecordAudio: " + json.toString());
            }
        }

        // Stops recording and returns the captured bytes Base64-encoded under "audioData". Without
        // permission, or when the recorder returns null, the page receives an empty string.
        private void jsStopRecordAudio(JSONObject json) {
            try {
                String callback = json.optString("callback");
                String audioData = "";
                if (ContextCompat.checkSelfPermission(webView.getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    byte[] record = AudioRecorder.getInstance().stopRecord();
                    if (record != null) {
                        audioData = new String(Base64.encode(record));
                    }
                }
                JSONObject json2Page = new JSONObject();
                json2Page.put("audioData", audioData);
                execCallback(callback, json2Page.toString(), json.optString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
                DMLog.pi("TVSWebController", "Fail to parse json from jsStopRecordAudio: " + json.toString());
            }
        }

        // Fire-and-forget: no callback is sent to the page from here.
        private void jsReqCloudDDAuth() {
            if (tskm != null) {
                tskm.requestCloudDDAuth(device, getTopActivityName(), ddAuthRedirectUrl);
            }
        }

        // Replies through the V2 format with retCode 0 and {"cloudappstate": true|false}. The page
        // id is also stored in the shared h5Id field.
        private void jsReqCloudDDAppState(JSONObject json) {
            try {
                String callback = json.optString("callback");
                h5Id = json.optString("id");
                boolean installed = isDobbyInstalled();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cloudappstate", installed);
                String data = jsonObject.toString();
                execCallbackV2(callback, 0 , data, h5Id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // True when the package manager returns info for the hard-coded package name. Any failure,
        // including the package not being installed (getPackageInfo throws then), yields false.
        private boolean isDobbyInstalled() {
            try {
                PackageInfo info = webView.getContext().getApplicationContext().getPackageManager().getPackageInfo("com.tencent.ai.dobby", PackageManager.GET_SIGNATURES);
                return info != null;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        // Reads the top activity class of the first running task and returns an empty string on
        // any failure, such as an empty task list.
        private String getTopActivityName() {
            try {
                ActivityManager mActivityManager = (ActivityManager) webView.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                return mActivityManager.getRunningTasks(1).get(0).topActivity.getClassName();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    };

    /**
     * Converts WebView events into UIEventListener calls and the file-chooser request into a
     * business-listener intent.
     */
    private ITMSWebViewListener webViewListener = new ITMSWebViewListener() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (uiListener != null) {
                // When the configuration asks for the default title, the page's own title is
                // ignored and the string resource is reported instead.
                uiListener.onReceiveTitle(TVSWeb.getConfiguration().isDefaultTitle() ? webView.getContext().getString(R.string.tvs_usercenter_defaulttitle) : title);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no UI listener, no URL is intercepted.
            return uiListener != null && uiListener.shouldOverrideUrlLoading(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (uiListener != null) {
                uiListener.onLoadError();
            }
        }

        // SSL errors are reported the same way as load errors; the handler is not proceeded or
        // cancelled here.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (uiListener != null) {
                uiListener.onLoadError();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (uiListener != null) {
                uiListener.onLoadProgress(progress);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // With a stored token, each finished page triggers a bound-account check, which may
            // show the account-conflict dialog.
            if (core != null && core.isTokenExist()) {
                handleBinding(EManageType.QUERY_BIND_ACCOUNT_TYPE);
            }
            if (uiListener != null) {
                // Progress 100 is sent explicitly before the finish event so listeners see a
                // completed bar even if the last progress callback was lower.
                uiListener.onLoadProgress(100);
                uiListener.onLoadFinished(url);
            }
        }

        @Override
        public void onScrollToBottom() {

        }

        @Override
        public boolean onJsCallNativeFunc(String name, JSONObject msg) {
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (uiListener != null) {
                uiListener.onLoadStarted(url);
                // Progress is reset to 0 at each page start, pairing with the 100 sent on finish.
                uiListener.onLoadProgress(0);
            }
        }

        @Override
        public boolean onShowFileChooser(final ValueCallback<Uri[]> filePathCallback, String mUploadType) {
            if (TVSWebController.this.filePathCallback != null) {
                TVSWebController.this.filePathCallback.onReceiveValue(null);
            }
            TVSWebController.this.filePathCallback = filePathCallback;
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            if (!TextUtils.isEmpty(mUploadType)) {
                contentSelectionIntent.setType(mUploadType);
            } else {
                contentSelectionIntent.setType("image/*");
            }
            if (businessListener != null) {
                businessListener.onPickFile(Intent.createChooser(contentSelectionIntent, "File Chooser"));
            }
            return true;
        }
    };

    /**
     * Package-private, so the controller is created inside this package. It installs the view
     * listener and registers jsListener under "DDApi" before anything is loaded.
     */
    TVSWebController(TMSWebView webView) {
        this.webView = webView;
        this.webView.setListener(webViewListener);
        this.webView.registerService("DDApi", jsListener);

        authDelegate = core != null ? core.getAuthDelegate() : null;
    }

    /**
     * 设置TVSToken
     *
     * @param tvsToken 业务的token
     */
    public void setTVSToken(String tvsToken) {
        this.tvsToken = tvsToken;
    }

    /**
     * 设置App的额外数据
     *
     * @param data app的额外数据
     */
    public void setAppExtra(String data) {
        this.appExtraData = data;
    }

    /**
     * 设置设备信息
     * @param bindType 绑定类型
     * @param deviceType 设备类型
     * @param deviceOEM 设备所属的品牌
     * @param productID 产品ID
     * @param dsn 设备的标识
     */
    @Deprecated
    public void setDeviceInfo(TVSDeviceBindType bindType, String deviceType, String deviceOEM, String productID, String dsn) {
        TVSDevice tvsDevice = new TVSDevice();
        tvsDevice.bindType = bindType;
        tvsDevice.deviceType = deviceType;
        tvsDevice.deviceOEM = deviceOEM;
        tvsDevice.productID = productID;
        tvsDevice.dsn = dsn;
        setDeviceInfo(tvsDevice);
    }

    /**
     * 设置设备信息
     * @param device 设备信息
     */
    public void setDeviceInfo(TVSDevice device) {
        this.device = device;
    }

    /**
     * 设置云跃回调地址
     * @param ddAuthRedirectUrl 回调地址
     */
    public void setDDAuthRedirectUrl(String ddAuthRedirectUrl){
        this.ddAuthRedirectUrl = ddAuthRedirectUrl;
    }

    /**
     * 是否在断网时加载缓存
     * @return true加载缓存，false不加载
     */
    public boolean isLoadCacheOnDisconnected() {
        return loadCacheOnDisconnected;
    }

    /**
     * 设置是否在断网时加载缓存
     * @param loadCache true加载缓存，false不加载
     */
    public void setLoadCacheOnDisconnected(boolean loadCache) {
        this.loadCacheOnDisconnected = loadCache;
    }

    /**
     * 是否添加debug标志
     * @return true添加，false不添加
     */
    public boolean isEnableDebugFlag() {
        return enableDebugFlag;
    }

    /**
     * 设置是否添加debug标志
     * @param enableDebugFlag true添加debug标志，否则不添加
     */
    public void setEnableDebugFlag(boolean enableDebugFlag) {
        this.enableDebugFlag = enableDebugFlag;
    }

    /**
     * 加载页面
     */
    public void loadURL(@NonNull String url) {
        Uri uri = Uri.parse(url);

        boolean isTargetPage = url.startsWith(EnvManager.getInstance().getUserCenterBaseUrl());
        boolean orgDebug = "true".equals(uri.getQueryParameter("debug"));
        boolean newDebug = isEnableDebugFlag();
        if (isTargetPage && isEnableDebugFlag() != orgDebug) {
            Uri.Builder builder = uri.buildUpon().clearQuery();
            Set<String> paramNames = uri.getQueryParameterNames();
            Iterator<String> iterator = paramNames.iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                if (!"debug".equals(name)) {
                    builder.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }
            if (newDebug) {
                builder.appendQueryParameter("debug", "true");
            }
            Uri uriNew = builder.build();
            url = uriNew.toString();
        }

        DMLog.pv("TVSWebController", "loadURL: url = " + url);
        // Cookies are rewritten before every load so the page sees the current account and device.
        this.syncCookies(device);
        if (isLoadCacheOnDisconnected()) {
            webView.openUrlByCacheMode(url);
        } else {
            webView.openUrl(url);
        }
        // Any running recording is cancelled after a new load is started.
        clearWebCache();
    }

    /**
     * Only cancels the shared audio recording; no WebView cache is touched.
     */
    private void clearWebCache() {
        AudioRecorder.getInstance().cancelRecord();
    }

    /**
     * Appends a fixed path to the user-center base URL; for example FEEDBACK gives base +
     * "/feedback.html". HOMEPAGE, and any enum value not listed, return the base URL unchanged.
     */
    private String getPresetUrl(EUserAttrType attrType) {
        String baseUrl = EnvManager.getInstance().getUserCenterBaseUrl();
        String url = baseUrl;
        switch (attrType) {
            case HOMEPAGE:
                // 设置页
                url += "";
                break;
            case CPOPERATION:
                // APP推广二维码
                url += "/diamond_get.html";
                break;
            case INFOSETTING:
                // 账号信息设置
                url += "/dingdang_info.html";
                break;
            case AGREEMENT:
                // 钉当服务协议页
                url += "/doc/dingdang_agreement.html";
                break;
            case PRIVACY:
                // 隐私政策
                url += "/doc/privacy.html";
                break;
            case FEEDBACK:
                // 意见反馈
                url += "/feedback.html";
                break;
            case RECHARGE:
                // 充值协议
                url += "/recharge.html";
                break;
            case AGREEMENT_V1:
                // 上传本地音乐的 隐私政策
                url += "/doc/dingdang_agreement_v1.html";
                break;
            case AUTH:
                // 登录
                url += "/v2p/login.html";
                break;
            case QQ_MUSIC:
                // QQ音乐
                url += "/v2m/music";
                break;
            case IOT:
                // 智能家居
                url += "/smartHome";
                break;
            case TSKAUTHMGR:
                // 授权管理
                url += "/v2m/cooperation/skillAuthManager";
                break;
            case QQMUSIC_QRLOGIN:
                // QQ音乐三方登陆页
                url += "/v2/opt/music/login";
                break;
            case MUSIC_CTRL:
                // 音乐内容控制
                url += "/v2m/musicControl";
            break;
            case MUSIC_CTRL_MUSICACCTEXPIRE:
                // 音乐内容控制 - 音乐账号过期提示
                url += "/v2m/musicControl/musicAccountExpire";
                break;
        }

        return url;
    }

    /**
     * 加载预设的网页
     *
     * @param attrType 属性
     */
    public void toPresetURL(EUserAttrType attrType) {
        String url = getPresetUrl(attrType);
        loadURL(url);
    }

    /**
     * 加载页面
     *
     * @param path 预设的路径
     */
    public void loadPresetURLByPath(String path) {
        // A null path loads the base URL itself.
        loadURL(EnvManager.getInstance().getUserCenterBaseUrl() + (path != null ? path : ""));
    }

    /**
     * 前进
     *
     * @return true前进成功，false前进失败
     */
    public boolean goForward() {
        // On success the recording is also cancelled. When there is no forward history it returns
        // false and leaves the recorder alone; goBack follows the same pattern.
        if (webView.canGoForward()) {
            webView.goForward();
            clearWebCache();
            return true;
        }
        return false;
    }

    /**
     * 退后
     *
     * @return true退后成功，false退后失败
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            clearWebCache();
            return true;
        }
        return false;
    }

    /**
     * 停止加载
     */
    public void stop() {
        webView.stopLoading();
    }

    /**
     * 重新加载页面
     */
    public void reload() {
        webView.reload();
        clearWebCache();
    }

    /**
     * Public way to call a page function in the two-argument format; see execCallback.
     */
    public void execJS(String func, String param, String h5Id) {
        execCallback(func, param, h5Id);
    }

    /**
     * Public way to call a page function in the retCode format; see execCallbackV2.
     */
    public void execJSV2(String func, int retCode, String param, String h5Id) {
        execCallbackV2(func, retCode, param, h5Id);
    }

    /**
     * 设置文件选择回调
     *
     * @param resultCode 结果码
     * @param data 回调的数据
     */
    public void onPickFileResult(int resultCode, Intent data) {
        if (filePathCallback == null) {
            return;
        }
        Uri uri = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
        if (uri == null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            return;
        }
        String realPath = UriPathResolver.getPath(webView.getContext(), uri);
        if (TextUtils.isEmpty(realPath)) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            return;
        }
        Uri realUri = Uri.fromFile(new File(realPath));
        filePathCallback.onReceiveValue(new Uri[]{realUri});
        filePathCallback = null;
    }

    /**
     * 设置界面事件监听器
     *
     * @param listener 回调
     */
    public void setUIEventListener(UIEventListener listener) {
        this.uiListener = listener;
    }

    /**
     * 设置业务事件监听器
     *
     * @param listener 回调
     */
    public void setBusinessEventListener(BusinessEventListener listener) {
        businessListener = listener;
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();

        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }

        webView.destroy();

        AudioRecorder.getInstance().cancelRecord();
    }

    /**
     * Starts login on the given platform. On success, cookies are resynced, the page gets the
     * account JSON, a toast is shown and the listener is told. Binding is queried only when a
     * business listener is set. On error, code -233003 only resets the page's login state, with no
     * toast or listener call. Other WX errors also reset it; QQOpen errors do not.
     */
    private void loginPlatform(final ELoginPlatform platform, final String callback, final String id) {
        if (core == null) {
            return;
        }
        TVSCallback listener = new TVSCallback() {
            @Override
            public void onSuccess() {
                syncCookies(device);
                if (platform == ELoginPlatform.WX) {
                    Toast.makeText(webView.getContext(), R.string.tvs_login_success, Toast.LENGTH_SHORT).show();
                    execCallback(callback, getLoginInfoJson().toString(), id);
                    if (businessListener != null) {
                        businessListener.onLoginResult(platform, 0);
                        handleBinding(EManageType.QUERY_BIND_ACCOUNT_TYPE);
                    }
                } else if (platform == ELoginPlatform.QQOpen) {
                    execCallback(callback, getLoginInfoJson().toString(), id);
                    Toast.makeText(webView.getContext(), R.string.tvs_login_success, Toast.LENGTH_SHORT).show();
                    if (businessListener != null) {
                        businessListener.onLoginResult(platform, 0);
                        handleBinding(EManageType.QUERY_BIND_ACCOUNT_TYPE);
                    }
                }
            }

            @Override
            public void onError(int code) {
                if (code == -233003) {
                    DMLog.i("TVSWebController", "Login fail: code = " + code);
                    resetLoginState();
                    return;
                }
                if (platform == ELoginPlatform.WX) {
                    Toast.makeText(webView.getContext(), R.string.tvs_login_error, Toast.LENGTH_SHORT).show();
                    resetLoginState();
                    if (businessListener != null) {
                        businessListener.onLoginResult(platform, code);
                    }
                } else if (platform == ELoginPlatform.QQOpen) {
                    Toast.makeText(webView.getContext(), R.string.tvs_login_error, Toast.LENGTH_SHORT).show();
                    if (businessListener != null) {
                        businessListener.onLoginResult(platform, code);
                    }
                }
            }
        };
        if (platform == ELoginPlatform.WX) {
            authDelegate.tvsWXLogin(listener);
        } else if (platform == ELoginPlatform.QQOpen) {
            authDelegate.tvsQQOpenLogin(listener);
        }
    }

    /**
     * Every outcome calls the page back with "success" or "error". On error the page may also be
     * closed when the configuration asks for it. verifyQqToken below follows the same shape for
     * QQOpen.
     */
    private void refreshWxToken(final String callback, final String id) {
        if (core == null) {
            execCallback(callback, "error", id);
            return;
        }
        authDelegate.tvsWXTokenRefresh(new TVSCallback() {
            @Override
            public void onSuccess() {
                syncCookies(device);
                execCallback(callback, "success", id);
                if (businessListener != null) {
                    businessListener.onTokenRefreshResult(ELoginPlatform.WX, 0);
                }
            }

            @Override
            public void onError(int code) {
                execCallback(callback, "error", id);
                if (businessListener != null) {
                    businessListener.onTokenRefreshResult(ELoginPlatform.WX, code);
                    if (TVSWeb.getConfiguration().isRefreshErrorFinish()) {
                        businessListener.requireCloseWebView();
                    }
                }
            }
        });
    }

    private void verifyQqToken(final String callback, final String id) {
        if (core == null) {
            execCallback(callback, "error", id);
            return;
        }
        authDelegate.tvsQQTokenVerify(new TVSCallback() {
            @Override
            public void onSuccess() {
                syncCookies(device);
                execCallback(callback, "success", id);
                if (businessListener != null) {
                    businessListener.onTokenRefreshResult(ELoginPlatform.QQOpen, 0);
                }
            }

            @Override
            public void onError(int code) {
                execCallback(callback, "error", id);
                if (businessListener != null) {
                    businessListener.onTokenRefreshResult(ELoginPlatform.QQOpen, code);
                    if (TVSWeb.getConfiguration().isRefreshErrorFinish()) {
                        businessListener.requireCloseWebView();
                    }
                }
            }
        });
    }

    /**
     * Requires core, a logged-in account (non-null platform), a device and binding enabled, in
     * that order; otherwise it silently returns. BIND ignores its result. UNBIND logs out and
     * closes the page on success. QUERY may lead to BIND.
     */
    private void handleBinding(final EManageType type) {
        DMLog.pv("TVSWebController", "requestBindingOp: type = " + type);
        if (core == null) {
            return;
        }
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        if (accountInfo.getPlatform() == null) { //没登录
            return;
        }
        if (device == null) {
            return;
        }
        if (!TVSWeb.getConfiguration().isEnableBinding()) {
            return;
        }
        if (EManageType.BIND_TYPE == type) {
            core.bindPushDevice(device, new TVSCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code) {
                }
            });
        } else if (EManageType.UNBIND_TYPE == type) {
            core.unbindPushDevice(device, new TVSCallback() {
                @Override
                public void onSuccess() {
                    authDelegate.tvsLogout();
                    if (businessListener != null) {
                        businessListener.requireCloseWebView();
                    }
                }

                @Override
                public void onError(int code) {
                }
            });
        } else if (EManageType.QUERY_BIND_ACCOUNT_TYPE == type) {
            // When the device already belongs to a different openid, the user chooses: keep closes
            // the page, replace binds the device. A query error is treated as unbound and binds
            // directly. A matching or null openid does nothing.
            core.getBoundAccount(device, new TVSCallback1() {
                @Override
                public void onSuccess(Object exist) {
                    showAccountConflict((TVSAccountInfo) exist);
                }

                private void showAccountConflict(final TVSAccountInfo exist) {
                    String openId = exist.getOpenID();
                    String currUserId = authDelegate.getAccountInfo().getOpenID();
                    if (openId != null && !openId.equals(currUserId)) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                        builder.setTitle(R.string.tvs_alertdialog_title);
                        builder.setMessage(R.string.tvs_alertdialog_msg);
                        builder.setPositiveButton(R.string.tvs_alertdialog_btn_keep, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (businessListener != null) {
                                    businessListener.requireCloseWebView();
                                }
                            }
                        });
                        builder.setNegativeButton(R.string.tvs_alertdialog_btn_replace, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleBinding(EManageType.BIND_TYPE);
                            }
                        });
                        // The dialog can only be left through one of its two buttons.
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }

                @Override
                public void onError(int code) {
                    handleBinding(EManageType.BIND_TYPE);
                }
            });
        }
    }

    /**
     * Account keys are written only for WX ("fromModelType" "0") or QQOpen ("1"). Avatar and
     * nickname are added whenever core exists, and device keys are empty strings without a device.
     * "from" is "dingdang" for three listed package names and "dm" otherwise. A JSONException
     * leaves whatever was filled in so far.
     */
    private JSONObject getLoginInfoJson() {
        JSONObject info = new JSONObject();
        try {
            if (core != null) {
                TVSAccountInfo account = authDelegate.getAccountInfo();
                TVSUserInfo userInfo = authDelegate.getUserInfo();
                if (ELoginPlatform.WX == account.getPlatform()) {
                    info.put("fromModelType", String.valueOf(0));
                    info.put("openid", account.getOpenID());
                    info.put("accesstoken", account.getAccessToken());
                    info.put("appid", account.getAppId());
                    info.put("qbid", account.getTvsID());
                } else if (ELoginPlatform.QQOpen == account.getPlatform()) {
                    info.put("fromModelType", String.valueOf(1));
                    info.put("openid", account.getOpenID());
                    info.put("accesstoken", account.getAccessToken());
                    info.put("appid", account.getAppId());
                    info.put("qbid", account.getTvsID());
                }
                info.put("avatarUrl", userInfo.getHeadImgUrl());
                info.put("nickname", userInfo.getNickName());
            }
            info.put("productid", device != null ? device.productID : "");
            info.put("devid", device != null ? device.dsn : "");
            info.put("devguid", device != null ? device.guid : "");
            info.put("devoem", device != null ? device.deviceOEM : "");
            info.put("devtype", device != null ? device.deviceType : "");
            info.put("tvstoken", tvsToken);
            info.put("appextradata", appExtraData);
            info.put("from", "com.tencent.dingdang.speakermgr".equals(webView.getContext().getPackageName())
                    || "com.tencent.ai.dobbydemo".equals(webView.getContext().getPackageName())
                    || "com.tencent.ai.dobby".equals(webView.getContext().getPackageName()) ? "dingdang" : "dm");
            info.put("dmversioninfo", SystemInfoUtil.getSdkVersion());
            info.put("packageName", webView.getContext().getPackageName());
            info.put("appversion", SystemInfoUtil.getAppVersion(webView.getContext()));
            info.put("phonemodel", SystemInfoUtil.getManufacturer() + " " + SystemInfoUtil.getModel());
            info.put("sysversion", SystemInfoUtil.getSystemVersion());
            info.put("platform", SystemInfoUtil.getPlatform());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Forwards the raw "data" string, which is empty when absent, for the host to interpret.
     */
    private void applySettings(JSONObject json) {
        String data = json.optString("data");
        if (uiListener != null) {
            uiListener.requireUISettings(data);
        }
    }

    /**
     * Off the main thread, the call is re-posted and this method runs again on main. jsonInfo is
     * inserted verbatim, so it must already be a JavaScript expression. For example, functionName
     * "cb" with "{\"a\":1}" gives "javascript:cb({"a":1})" for an empty id, or
     * "javascript:cb({"a":1}, '7')" for id "7".
     */
    private void execCallback(final String functionName, final String jsonInfo, final String id) {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            mainHandler.post(() -> execCallbackOnMain(functionName, jsonInfo, id));
            return;
        }
        DMLog.pv("TVSWebController", "execCallbackFunction funcName = " + functionName);
        String script;
        if ("".equals(id)) {
            script = "javascript:" + functionName + "(" + jsonInfo + ")";
        } else {
            script = "javascript:" + functionName + "(" + jsonInfo + ", '" + id + "')";
        }

        DMLog.pv("TVSWebController", "execCallbackFunction: script = " + script);
        if (webView != null) {
            // evaluateJavascript is used from KITKAT on; older versions run the script through
            // loadUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, result -> onCallbackResult(result));
            } else {
                webView.loadUrl(script);
            }
        }
    }

    private void execCallbackOnMain(final String functionName, final String jsonInfo, final String id) {
        execCallback(functionName, jsonInfo, id);
    }

    /**
     * Like execCallback but with the return code first. For example, "cb", 0, "{\"x\":true}", "5"
     * gives "javascript:cb(0, {"x":true}, '5')".
     */
    private void execCallbackV2(final String functionName, final int retCode, final String jsonInfo, final String id) {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            mainHandler.post(() -> execCallbackV2OnMain(functionName, retCode, jsonInfo, id));
            return;
        }
        DMLog.pv("TVSWebController", "execCallbackFunctionV2 funcName = " + functionName + ", retCode = " + retCode);
        String script;
        if ("".equals(id)) {
            script = "javascript:" + functionName + "(" + retCode + ", " + jsonInfo + ")";
        } else {
            script = "javascript:" + functionName + "(" + retCode + ", " + jsonInfo + ", '" + id + "')";
        }

        DMLog.pv("TVSWebController", "execCallbackFunctionV2: script = " + script);
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, result -> onCallbackV2Result(result));
            } else {
                webView.loadUrl(script);
            }
        }
    }

    private void execCallbackV2OnMain(final String functionName, final int retCode, final String jsonInfo, final String id) {
        execCallbackV2(functionName, retCode, jsonInfo, id);
    }

    private static void onCallbackV2Result(String str) {
    }


    private static void onCallbackResult(String str) {
    }

    private static void onResetLoginResult(String str) {
    }

    /**
     * Clears session cookies with the API suited to the SDK level, then writes account, device,
     * token and environment cookies for the user-center base URL. "fromModelType" is the
     * platform's ordinal for WX or QQOpen and -1 otherwise. Without a device, fixed literal values
     * are written. The token and extra data are written only when non-null.
     */
    private void syncCookies(TVSDevice info) {
        Context context = webView.getContext();
        CookieManager cookieManager = CookieManager.getInstance();
        //删除会话cookie
        if (Build.VERSION.SDK_INT < 21) {
            cookieManager.removeSessionCookie();
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        }

        String host = EnvManager.getInstance().getUserCenterBaseUrl();
        //cookie设置
        cookieManager.setAcceptCookie(true);
        TVSAccountInfo account;
        if (core != null) {
            account = authDelegate.getAccountInfo();
            cookieManager.setCookie(host, "fromModelType=" + (account.getPlatform() == ELoginPlatform.QQOpen || account.getPlatform() == ELoginPlatform.WX ? account.getPlatform().ordinal() : -1));
            cookieManager.setCookie(host, "openid=" + account.getOpenID());
            cookieManager.setCookie(host, "accesstoken=" + account.getAccessToken());
            cookieManager.setCookie(host, "appid=" + account.getAppId());
            cookieManager.setCookie(host, "qbid=" + account.getTvsID());
        }
        cookieManager.setCookie(host, "productid=" + (info == null ? "productid" : info.productID));
        cookieManager.setCookie(host, "devid=" + (info == null ? "dsn" : info.dsn));
        cookieManager.setCookie(host, "devguid=" + (info == null ? "guid" : info.guid));
        cookieManager.setCookie(host, "devoem=" + (info == null ? "GGMM" : info.deviceOEM));
        cookieManager.setCookie(host, "devtype=" + (info == null ? "SPEAKER" : info.deviceType));

        cookieManager.setCookie(host, "dmversioninfo=" + SystemInfoUtil.getSdkVersion());
        if (tvsToken != null) {
            cookieManager.setCookie(host, "tvstoken=" + tvsToken);
        }
        if (appExtraData != null) {
            cookieManager.setCookie(host, "appextradata=" + appExtraData);
        }

        if (context != null) {
            cookieManager.setCookie(host, "from=" + ("com.tencent.dingdang.speakermgr".equals(context.getPackageName())
                    || "com.tencent.ai.dobbydemo".equals(context.getPackageName())
                    || "com.tencent.ai.dobby".equals(context.getPackageName()) ? "dingdang" : "dm"));
            cookieManager.setCookie(host, "packageName=" + context.getPackageName());
            cookieManager.setCookie(host, "appversion=" + SystemInfoUtil.getAppVersion(context));
            cookieManager.setCookie(host, "phonemodel=" + SystemInfoUtil.getManufacturer() + " " + SystemInfoUtil.getModel());
            cookieManager.setCookie(host, "sysversion=" + SystemInfoUtil.getSystemVersion());
            cookieManager.setCookie(host, "platform=" + SystemInfoUtil.getPlatform());
        }

    }

    /**
     * Re-posts itself to the main thread when needed, then calls the page's resetloginState()
     * function.
     */
    private void resetLoginState() {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            mainHandler.post(() -> resetLoginState());
            return;
        }
        String script = "javascript:resetloginState()";
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, result -> onResetLoginResult(result));
            } else {
                webView.loadUrl(script);
            }
        }
    }

    /**
     * Only the first call shows the one-button dialog. Later calls return at once because the flag
     * is never reset.
     */
    private void showRecordPermissionDialog() {
        if (permissionDialogShown) {
            return;
        }
        permissionDialogShown = true;
        Context ctx = webView.getContext();
        TVSDialog dialog = new TVSDialog(ctx);
        dialog.setTitle(ctx.getString(R.string.no_record_permission_title));
        dialog.setTip(ctx.getString(R.string.no_record_permission_text));
        dialog.setButtonText(ctx.getString(R.string.no_record_permission_btn));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOneButtonListener(dialog::dismiss);
        dialog.show();
    }
}

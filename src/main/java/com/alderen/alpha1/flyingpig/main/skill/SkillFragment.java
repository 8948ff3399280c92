/*
 * Hosts a web page in a fragment, lays a loading, retry and content state view over it, and
 * decides whether a failed load is retried once on its own or shown to the user as an error.
 * initView sets up the WebView, registers a JavaScript bridge, loads the page with an
 * authentication query appended and starts a 15-second timeout on mHander. WebView callbacks, the
 * bridge's failure callback and the timeout message all go to showErrorOrContent. That method
 * shares failType, finishType and retryCount, and it acts only when a page finishes, times out or
 * reports a failure itself. The retry button resets that state and reloads, and onDestroyView
 * clears queued messages and tears the WebView down.
 */
package com.alderen.alpha1.flyingpig.main.skill;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.WebJSObject;
import com.alderen.alpha1.flyingpig.main.found.FoundContact;
import com.alderen.alpha1.flyingpig.main.found.FoundPrenster;
import com.alderen.alpha1.flyingpig.widget.StateView;
import com.alderen.baselib.mvp.MVPBaseFragment;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.velrerix.blelib.proxy.UBTAuthenticationProxy;

public class SkillFragment extends MVPBaseFragment<FoundContact.View, FoundPrenster> implements FoundContact.View {
    /**
     * Argument key for the boolean that onCreate reads back into isHighlight.
     */
    public static final String ARGS_PAGE = "args_page";
    private  String TAG = getClass().getSimpleName();
    Unbinder unbinder;
    @BindView(R.id.h5_webview)
    WebView h5Webview;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;

    public  boolean loadError = false;
    /**
     * Automatic reloads still allowed for a recorded error. It starts at 1, the FINISH_RELOAD
     * branch lowers it, and the retry button sets it back to 1.
     */
    private int retryCount = 1;

    /**
     * ON_* values name the event passed to showErrorOrContent. FINISH_* values are what finishType
     * tells the next ON_FINISH to do. Error codes 0 to 3 are only ever compared for equality with
     * the first one recorded.
     */
    private static int ON_FINISH = 5;
    private static final int FINISH_RELOAD = 6;
    private static final int FINISH_SHOWCONTENT = 7;
    private static final int FINISH_SHOWERROR = 8;
    private static int ON_RECEIVEDERROR = 1;
    private static int ON_RECEIVEDERROR_6 = 0;
    private static int ON_RECEIVED_HTTP_ERROR = 2;
    private static int ON_RECEIVED_TITLT = 3;
    private static int ON_TIMEOUT = 4;
    private static int ON_LOAD_FAIL_FROM_H5 = 9;

    /**
     * Type of the first failure recorded in this load cycle, or -1 when there is none. Once it
     * holds ON_LOAD_FAIL_FROM_H5, showErrorOrContent ignores every later event until the retry
     * button resets it.
     */
    private int failType = -1;
    /**
     * Action for the next ON_FINISH. It starts as show-content, so a load with no errors simply
     * reveals the page.
     */
    private int finishType = FINISH_SHOWCONTENT;

    private int loadingCount = 1;
    private String baseUrl = "https://api.app-backend.example/api/app-ui/fei/feiSkill.html?";
    /**
     * The first showErrorMSG call sets this, so the retry view and toast appear once per load
     * cycle. Only the retry button clears it.
     */
    public Boolean hasShowError = false;

    private boolean isHighlight;

    protected StateView mStateView;

    private static final int timeout = 15 * 1000;//超时时间15秒
    /**
     * Message what for the timeout. handleMessage matches it by the literal 1.
     */
    private static final int timeoutType = 1;

    public static SkillFragment newInstance(boolean page) {
        final Bundle args = new Bundle();
        args.putBoolean(ARGS_PAGE, page);
        final SkillFragment fragment = new SkillFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was not created through newInstance or given
        // arguments some other way, and this line then throws.
        isHighlight = getArguments().getBoolean(ARGS_PAGE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_skill, container, false);
        unbinder = ButterKnife.bind(this, view);

        // initView needs the bound h5Webview. The WebView and handler callbacks it sets off are
        // delivered later on the main thread, after mStateView has been created below.
        initView();

        // Places the state view over rl_layout rather than the whole activity, with false passed
        // as center.
        initStateView(rl_layout,false);
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Re-arms the 15-second timeout, because showContent or showErrorMSG removed the
                // last one. Every field that showErrorOrContent reads is then reset, so the reload
                // starts a new cycle with one automatic retry.
                mHander.sendEmptyMessageDelayed(timeoutType, timeout);
                retryCount = 1;
                failType = -1;
                finishType = FINISH_SHOWCONTENT;
                hasShowError = false;
                h5Webview.reload();
                mStateView.showLoading();
            }
        });
        mStateView.showLoading();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Queued timeout and page-failure messages are removed and the WebView is stopped and
        // destroyed before unbind sets h5Webview and rl_layout to null.
        mHander.removeCallbacksAndMessages(null);
        if (h5Webview != null) {
            h5Webview.stopLoading();
            h5Webview.destroy();
        }
        unbinder.unbind();
    }

    private void initView() {
        initWebSettings();
        // Page script reaches this bridge as FeiPigObject. onLoadFail is posted to mHander, so
        // showErrorOrContent runs on the handler's thread and not on the thread that invokes
        // bridge methods.
        h5Webview.addJavascriptInterface(new WebJSObject(getActivity(), h5Webview, new WebJSObject.WebJSCallbackToUI() {
            @Override
            public void onLoadFail() {
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showErrorOrContent(ON_LOAD_FAIL_FROM_H5);
                        } catch (Exception e) {
                        }
                    }
                });

            }
        }), "FeiPigObject");
        // The query string returned by the authentication proxy is appended straight after the '?'
        // that ends baseUrl.
        String url = baseUrl + UBTAuthenticationProxy.getURLAuthentication(getActivity());
        h5Webview.loadUrl(url);

        // If neither showContent nor showErrorMSG cancels this within 15 seconds, handleMessage
        // turns it into ON_TIMEOUT.
        mHander.sendEmptyMessageDelayed(timeoutType, timeout);
    }


    private void initWebSettings() {
        WebSettings webSetting = h5Webview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // No cache, so every load and reload fetches the page from the network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // Held at 100 percent so the system font-size setting does not rescale the page.
        webSetting.setTextZoom(100);

        h5Webview.setWebViewClient(new MyWebviewClient());

        h5Webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A page that loads but has a title containing error, 404 or 500 (any case) counts
                // as an ON_RECEIVED_TITLT failure. For example, a title of "404 Not Found"
                // matches.
                if (!TextUtils.isEmpty(title)) {
                    if (title.toLowerCase().contains("error") || title.toLowerCase().contains("404") || title.toLowerCase().contains("500")) {
                        showErrorOrContent(ON_RECEIVED_TITLT);
                    }
                }
            }
        });

    }

    /**
     * Attaches the state view to the activity instead of to a given view.
     */
    public void initStateView(Boolean center){
        mStateView = StateView.inject(getActivity(),center);
    }

    public void initStateView(View contentView, Boolean center){
        mStateView = StateView.inject(contentView,center);
    }

    private class MyWebviewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(TAG, "shouldOverrideUrlLoading 0");

            // Links with an empty scheme or the nativeapi scheme are consumed and not loaded. http
            // and https links load in this WebView, and any other scheme gets the default
            // handling.
            Uri url2 = Uri.parse(url);
            String scheme = url2.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return true;
            }
            if (scheme.equals("nativeapi")) {
                return true;
            }
            if (scheme.equals("http") || scheme.equals("https")) {
                return false;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The default implementation of this overload passes the URL string to the overload
            // above, so the scheme rules also apply on platforms that call this one.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.d(TAG, "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.d(TAG, "onPageFinished");
            super.onPageFinished(view, url);
            // Every finished load, including one that follows an error, goes through ON_FINISH,
            // and that is where a recorded decision takes effect.
            showErrorOrContent(ON_FINISH);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.e(TAG, "onReceivedError:" + errorCode);
            showErrorOrContent(ON_RECEIVEDERROR);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtils.d(TAG, "onPageFinished");
            // On platforms that call this overload, the super call passes main-frame errors on to
            // the older overload above. ON_RECEIVEDERROR is therefore recorded first, and the
            // ON_RECEIVEDERROR_6 call that follows is a different type and changes nothing.
            super.onReceivedError(view, request, error);
            // Failures of subresources such as images or scripts are ignored. Only a main-frame
            // failure counts.
            if (request.isForMainFrame()) {
                showErrorOrContent(ON_RECEIVEDERROR_6);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP error statuses count only for requests whose URL contains the backend page
            // prefix. Failures from any other request are ignored.
            if (request.getUrl().toString().contains("https://api.app-backend.example/api/app-ui")) {
                showErrorOrContent(ON_RECEIVED_HTTP_ERROR);
            }
        }
    }


    /**
     * Error callbacks only record a decision, and ON_FINISH carries it out. For example, a first
     * error sets finishType to reload. The next finish reloads and drops retryCount to 0, and the
     * finish after it shows the content. The same error again sets show-error, and the following
     * finish shows the retry view. A timeout or a
     * page-reported failure shows the error at once.
     */
    public void showErrorOrContent(int failType) {
        try {
            // A failure reported by the page is final for this cycle. Later finishes, errors and
            // timeouts are ignored until the retry button sets failType back to -1.
            if (this.failType == ON_LOAD_FAIL_FROM_H5){
                //说明上一次h5 交互的失败  这里再不用处理webview
                return;
            }
            if(failType == ON_LOAD_FAIL_FROM_H5){
                this.failType = ON_LOAD_FAIL_FROM_H5;
                h5Webview.stopLoading();
                showErrorMSG();
            }else if (failType == ON_TIMEOUT) {
                // finishType is set as well. If onPageFinished still arrives after stopLoading, it
                // calls showErrorMSG again, and the hasShowError guard makes that call do nothing.
                finishType =FINISH_SHOWERROR;
                h5Webview.stopLoading();
                showErrorMSG();

            } else if (failType == ON_FINISH) {
                switch (finishType) {
                    case FINISH_RELOAD:
                        // retryCount goes from 1 to 0 here, so if the reloaded page repeats the
                        // same error, the state switches to FINISH_SHOWERROR.
                        retryCount = retryCount - 1;
                        finishType = FINISH_SHOWCONTENT;
                        h5Webview.reload();
                        break;
                    case FINISH_SHOWERROR:
                        showErrorMSG();
                        break;
                    case FINISH_SHOWCONTENT:
                        showContent();
                        break;
                    default:
                        break;
                }
            } else {
                // Only the first error type of a cycle is kept. For example, after one reload for
                // a title error, an HTTP error leaves finishType at FINISH_SHOWCONTENT, and the
                // next finish shows the page.
                if (this.failType == -1) {
                    this.failType = failType;
                    finishType = FINISH_RELOAD;
                } else {
                    if (this.failType == failType) {
                        // While retryCount is still 1, a repeat of the same error during the first
                        // load keeps FINISH_RELOAD.
                        if (retryCount <= 0) {
                            finishType = FINISH_SHOWERROR;
                        }
                    }
                }

            }
        } catch (Exception e) {

        }
    }


    private void showContent() {
        // Cancelling the pending timeout stops a later ON_TIMEOUT from replacing the shown page
        // with the retry view.
        mHander.removeMessages(timeoutType);
        mStateView.showContent();
    }

    private void showErrorMSG() {
        try {
            if (!hasShowError) {
                hasShowError = true;
                mStateView.showRetry();
                ToastUtils.showShortToast(getString(R.string.net_error_tip));
                mHander.removeMessages(timeoutType);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It carries both the timeout
     * and the bridge's failure callback, and onDestroyView empties its queue.
     */
    protected Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://超时消息
                    showErrorOrContent(ON_TIMEOUT);
                    break;
            }


        }
    };

}

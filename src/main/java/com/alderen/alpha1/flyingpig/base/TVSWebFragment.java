/*
 * Shows a TVS web page inside AbstractFragment's state container. initViews gets the controller
 * from the layout's TVSWebView and sets device info from AuthLive's current product id and
 * getCurrentDSn. It then switches straight to the success page and loads either the given URL or a
 * preset page. webGoBack exposes the controller's history to the hosting activity, and
 * onDestroyView releases the controller before the base cleanup.
 */
package com.alderen.alpha1.flyingpig.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapType;
import com.tencent.ai.tvs.env.EUserAttrType;
import com.tencent.ai.tvs.web.TVSWebController;
import com.tencent.ai.tvs.web.TVSWebView;

/**
 * 云小微网页（QQ音乐会员页、FM 等）。参数 TVS_WEB_URL 为空时按 TVS_WEB_TYPE 打开预设页面。
 * 与 QQMusicTVSWebFragment 不同，它不检查绑定和授权状态。
 */
public class TVSWebFragment extends AbstractFragment {
    private TVSWebController mWebViewController;

    public static TVSWebFragment newInstance(Bundle args) {
        TVSWebFragment fragment = new TVSWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_tvs;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TVSWebView webView = (TVSWebView) findViewById(R.id.tvsWebView);
        mWebViewController = webView.getController();
        mWebViewController.setDeviceInfo(TVSWrapBridge.getDevice(TVSWrapType.SDK,
                AuthLive.getInstance().getCurrentProductId(), AuthLive.getInstance().getCurrentDSn(), ""));
        // The state page is dismissed before loading because the web view shows its own loading
        // progress.
        loadManager.showSuccess();
        Bundle args = getArguments();
        // Missing arguments behave like an empty URL with type 0, which opens the homepage preset.
        String url = args == null ? null : args.getString(QQPlayTVSWebActivity.TVS_WEB_URL);
        int type = args == null ? 0 : args.getInt(QQPlayTVSWebActivity.TVS_WEB_TYPE, 0);
        if (TextUtils.isEmpty(url)) {
            // 类型 1 为 QQ音乐会员页，其他打开用户中心首页
            mWebViewController.toPresetURL(type == 1 ? EUserAttrType.QQ_MUSIC : EUserAttrType.HOMEPAGE);
        } else {
            mWebViewController.loadURL(url);
        }
    }

    /** 网页能后退时后退并返回 true */
    public boolean webGoBack() {
        // Returns false while the controller is not yet set, so the activity's back handling
        // finishes instead.
        return mWebViewController != null && mWebViewController.goBack();
    }

    @Override
    public void onDestroyView() {
        if (mWebViewController != null) {
            mWebViewController.onDestroy();
        }
        super.onDestroyView();
    }
}

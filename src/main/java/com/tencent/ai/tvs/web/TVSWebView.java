/*
 * A view that fills itself with one TMSWebView and creates one TVSWebController around it. The two
 * shorter constructors chain to the three-argument one, so views built from XML and views built in
 * code are set up the same way.
 */
package com.tencent.ai.tvs.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ai.tvs.web.tms.TMSWebView;

public class TVSWebView extends FrameLayout {

    private final TMSWebView webView;
    private final TVSWebController controller;

    public TVSWebView(@NonNull Context context) {
        this(context, null);
    }

    public TVSWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVSWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        webView = new TMSWebView(context);
        // The web view is added at full width and height, so it covers the whole frame.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        controller = new TVSWebController(webView);
    }

    /**
     * Although marked Nullable, this returns the controller created in the constructor, which is
     * never null.
     */
    @Nullable
    public TVSWebController getController() {
        return controller;
    }
}

/*
 * Loading-state page that inflates the common loading layout.
 */
package com.alderen.alpha1.flyingpig.stateview;

import android.content.Context;
import android.view.View;

import com.tqzhang.stateview.stateview.BaseStateControl;
import com.alderen.alpha1.flyingpig.R;

public class LoadingState extends BaseStateControl {

    @Override
    protected int onCreateView() {
        return R.layout.common_loading_view;
    }

    /**
     * This only delegates, so reload handling stays as BaseStateControl defines it.
     */
    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return super.onReloadEvent(context, view);
    }
}

/*
 * State page that shows the qqmusic_unbind_view layout.
 */
package com.alderen.alpha1.flyingpig.stateview;

import android.content.Context;
import android.view.View;

import com.tqzhang.stateview.stateview.BaseStateControl;
import com.alderen.alpha1.flyingpig.R;

public class QQMusicUnbindState extends BaseStateControl {


    /**
     * Returns true for every reload event instead of deferring to the base class as LoadingState
     * does.
     */
    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }

    @Override
    protected int onCreateView() {
        return R.layout.qqmusic_unbind_view;
    }

}

/*
 * State page that shows the qqmusic_auth_view layout and adds no behaviour beyond the base class.
 */
package com.alderen.alpha1.flyingpig.stateview;

import com.tqzhang.stateview.stateview.BaseStateControl;
import com.alderen.alpha1.flyingpig.R;

public class QQMusicAuthState extends BaseStateControl {

    @Override
    protected int onCreateView() {
        return R.layout.qqmusic_auth_view;
    }
}

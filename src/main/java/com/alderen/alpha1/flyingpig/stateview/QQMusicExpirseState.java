/*
 * State page that shows the qqmusic_auth_expirse_view layout and leaves everything else to the
 * base class.
 */
package com.alderen.alpha1.flyingpig.stateview;

import com.tqzhang.stateview.stateview.BaseStateControl;
import com.alderen.alpha1.flyingpig.R;

public class QQMusicExpirseState extends BaseStateControl {

    @Override
    protected int onCreateView() {
        return R.layout.qqmusic_auth_expirse_view;
    }
}

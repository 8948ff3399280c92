/*
 * Fills ChildModeActivity's title bar, child-mode switch and state-view container fields by
 * finding their ids in a view tree, which is the window's decor view unless one is given, and
 * nulls them again on unbind.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;

public class ChildModeActivity_ViewBinding implements Unbinder {
    private ChildModeActivity target;

    @UiThread
    public ChildModeActivity_ViewBinding(ChildModeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChildModeActivity_ViewBinding(ChildModeActivity target, View source) {
        this.target = target;

        target.rlTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", SecondTitleBarViewTv.class);
        target.sb_sel = Utils.findRequiredViewAsType(source, R.id.sb_sel, "field 'sb_sel'", SwitchButton.class);
        // The field name differs from the id it is bound to; the error text names the field.
        target.ll_stateview_root = Utils.findRequiredViewAsType(source, R.id.fr_stateview_root, "field 'll_stateview_root'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChildModeActivity target = this.target;
        // Unbinding is allowed once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlTitlebar = null;
        // Once sb_sel is null, ChildModeActivity's callbacks that check it return without touching
        // the switch.
        target.sb_sel = null;
        target.ll_stateview_root = null;
    }
}

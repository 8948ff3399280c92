/*
 * Fills the three view fields of a SystemMSGActivity from its layout (title bar, message container
 * and list) and sets them back to null in unbind(), which throws if called a second time.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewImg;

public class SystemMSGActivity_ViewBinding implements Unbinder {
    private SystemMSGActivity target;

    @UiThread
    public SystemMSGActivity_ViewBinding(SystemMSGActivity target) {
        // Searches from the window's decor view, so this form needs the content view to be set
        // already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemMSGActivity_ViewBinding(SystemMSGActivity target, View source) {
        this.target = target;

        // Each lookup throws with the field name if the id is absent or the view has another type,
        // so a layout change shows up at bind time.
        target.rl_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rl_titlebar'", SecondTitleBarViewImg.class);
        target.rl_msg = Utils.findRequiredViewAsType(source, R.id.rl_msg, "field 'rl_msg'", RelativeLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMSGActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_titlebar = null;
        target.rl_msg = null;
        target.recycler = null;
    }
}

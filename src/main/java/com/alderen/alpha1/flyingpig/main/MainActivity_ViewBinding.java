/*
 * Attaches the ImageView with id iv_service to MainActivity's mServiceLayout field and clears that
 * field again on unbind.
 */
package com.alderen.alpha1.flyingpig.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // When no root view is given, the lookup searches the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // The view is required: binding fails here if it is absent, and the message names the
        // field.
        target.mServiceLayout = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'mServiceLayout'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first one already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mServiceLayout = null;
    }
}

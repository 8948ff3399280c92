/*
 * Connects a PrivacyPolicyActivity to its layout. The constructor looks up the ll_logout container
 * and two clickable views, and routes their clicks to the activity's tv_use() and tv_logout()
 * methods. unbind() detaches the listeners and clears every reference it set, and may run only
 * once per binding.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
    private PrivacyPolicyActivity target;

    private View tvUseView;
    private View tvLogoutView;

    @UiThread
    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
        // Using the window's decor view as the search root lets the lookups reach any view in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the id is missing or the view is not a
        // LinearLayout.
        target.ll_logout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'll_logout'", LinearLayout.class);
        tvUseView = Utils.findRequiredView(source, R.id.tv_use, "method 'tv_use'");
        tvUseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_use();
            }
        });
        tvLogoutView = Utils.findRequiredView(source, R.id.tv_logout, "method 'tv_logout'");
        tvLogoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_logout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyPolicyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest makes a second unbind() hit the check above and throw.
        this.target = null;

        target.ll_logout = null;

        tvUseView.setOnClickListener(null);
        tvUseView = null;
        tvLogoutView.setOnClickListener(null);
        tvLogoutView = null;
    }
}

/*
 * Connects a ServicePolicyActivity to its layout. It finds the required ll_logout bar and the
 * tv_use and tv_logout views, and forwards their clicks to the activity's methods of the same
 * names. unbind() undoes all of this once, and a second call throws.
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

public class ServicePolicyActivity_ViewBinding implements Unbinder {
  private ServicePolicyActivity target;

  private View tvUseView;
  private View tvLogoutView;

  @UiThread
  public ServicePolicyActivity_ViewBinding(ServicePolicyActivity target) {
    // The decor view is the root of the whole window, so views anywhere in the content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServicePolicyActivity_ViewBinding(final ServicePolicyActivity target, View source) {
    this.target = target;

    target.ll_logout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'll_logout'", LinearLayout.class);
    tvUseView = Utils.findRequiredView(source, R.id.tv_use, "method 'tv_use'");
    // The debouncing listener ignores repeat clicks in quick succession, so a double tap does not
    // call tv_use() twice.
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
    ServicePolicyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_logout = null;

    tvUseView.setOnClickListener(null);
    tvUseView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
  }
}

/*
 * Connects the activity's tv_use and tv_logout views to its tv_use() and tv_logout() methods
 * through ButterKnife's debouncing click listeners. It keeps the views so that unbind() can detach
 * those listeners again.
 */
package com.alderen.alpha1.flyingpig.gdpr;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class GDPRLogoutActivity_ViewBinding implements Unbinder {
  private GDPRLogoutActivity target;

  private View view7f0800b4;

  private View view7f080079;

  @UiThread
  public GDPRLogoutActivity_ViewBinding(GDPRLogoutActivity target) {
    // Without an explicit root, views are looked up in the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GDPRLogoutActivity_ViewBinding(final GDPRLogoutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, naming the bound method in its message.
    view = Utils.findRequiredView(source, R.id.tv_use, "method 'tv_use'");
    view7f0800b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_use();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'tv_logout'");
    view7f080079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0800b4.setOnClickListener(null);
    view7f0800b4 = null;
    view7f080079.setOnClickListener(null);
    view7f080079 = null;
  }
}

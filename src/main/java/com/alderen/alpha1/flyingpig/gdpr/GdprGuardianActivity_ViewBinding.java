/*
 * Fills GdprGuardianActivity's three view fields from a root view and clears them again on
 * unbind(); the one-argument constructor uses the window's decor view as that root.
 */
package com.alderen.alpha1.flyingpig.gdpr;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;

public class GdprGuardianActivity_ViewBinding implements Unbinder {
  private GdprGuardianActivity target;

  @UiThread
  public GdprGuardianActivity_ViewBinding(GdprGuardianActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GdprGuardianActivity_ViewBinding(GdprGuardianActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view is not of the expected
    // class, so a layout change shows up here at bind time.
    target.rlTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", SecondTitleBarViewTv.class);
    target.tvNoUse = Utils.findRequiredViewAsType(source, R.id.tv_no_use, "field 'tvNoUse'", TextView.class);
    target.tvHasGuardian = Utils.findRequiredViewAsType(source, R.id.tv_has_guardian, "field 'tvHasGuardian'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GdprGuardianActivity target = this.target;
    // The target is read into a local before being cleared so its fields can still be nulled; a
    // repeated unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitlebar = null;
    target.tvNoUse = null;
    target.tvHasGuardian = null;
  }
}

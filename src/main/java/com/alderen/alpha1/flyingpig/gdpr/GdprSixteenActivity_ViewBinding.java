/*
 * Binds the title bar and the two choice TextViews of GdprSixteenActivity, and nulls them in
 * unbind. Any missing id or wrong view type makes the constructor throw. Binding with only the
 * activity uses its window's decor view as the root. Once unbound, the instance rejects another
 * unbind.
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

public class GdprSixteenActivity_ViewBinding implements Unbinder {
  private GdprSixteenActivity target;

  @UiThread
  public GdprSixteenActivity_ViewBinding(GdprSixteenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GdprSixteenActivity_ViewBinding(GdprSixteenActivity target, View source) {
    this.target = target;

    target.rlTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", SecondTitleBarViewTv.class);
    target.tvNoSixteen = Utils.findRequiredViewAsType(source, R.id.tv_no_sixteen, "field 'tvNoSixteen'", TextView.class);
    target.tvIsSixteen = Utils.findRequiredViewAsType(source, R.id.tv_is_sixteen, "field 'tvIsSixteen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GdprSixteenActivity target = this.target;
    // this.target is nulled right after, so a repeated unbind fails here and touches no field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitlebar = null;
    target.tvNoSixteen = null;
    target.tvIsSixteen = null;
  }
}

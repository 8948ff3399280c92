/*
 * Binds four views of the guardian confirmation screen to fields of GdprGuardianConfirmActivity,
 * and clears them again in unbind. The one-argument constructor searches the activity window's
 * decor view. The two-argument one accepts any root and throws if an id is missing or its view has
 * the wrong type. Once unbind has run, this.target is null, so a second call throws.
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

public class GdprGuardianConfirmActivity_ViewBinding implements Unbinder {
  private GdprGuardianConfirmActivity target;

  @UiThread
  public GdprGuardianConfirmActivity_ViewBinding(GdprGuardianConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GdprGuardianConfirmActivity_ViewBinding(GdprGuardianConfirmActivity target, View source) {
    this.target = target;

    target.rlTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", SecondTitleBarViewTv.class);
    target.tvGuardianTitle = Utils.findRequiredViewAsType(source, R.id.tv_guardian_title, "field 'tvGuardianTitle'", TextView.class);
    target.tvNoUse = Utils.findRequiredViewAsType(source, R.id.tv_no_use, "field 'tvNoUse'", TextView.class);
    target.tvIsGuardian = Utils.findRequiredViewAsType(source, R.id.tv_is_guardian, "field 'tvIsGuardian'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GdprGuardianConfirmActivity target = this.target;
    // Clearing this.target on the next line makes this check catch every repeated unbind before
    // any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitlebar = null;
    target.tvGuardianTitle = null;
    target.tvNoUse = null;
    target.tvIsGuardian = null;
  }
}

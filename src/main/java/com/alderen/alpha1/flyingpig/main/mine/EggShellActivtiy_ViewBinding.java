/*
 * Copies the title bar view, looked up by its id, into the activity's rlTitlebar field, and nulls
 * it on unbind.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewImg;

public class EggShellActivtiy_ViewBinding implements Unbinder {
  private EggShellActivtiy target;

  @UiThread
  public EggShellActivtiy_ViewBinding(EggShellActivtiy target) {
    // With no root given, the decor view is searched, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EggShellActivtiy_ViewBinding(EggShellActivtiy target, View source) {
    this.target = target;

    target.rlTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", SecondTitleBarViewImg.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EggShellActivtiy target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitlebar = null;
  }
}

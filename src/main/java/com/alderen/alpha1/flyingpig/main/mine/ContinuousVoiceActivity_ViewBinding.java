/*
 * Copies the title bar view, looked up by its id, into the activity's rlTitlebar field, and clears
 * that field on unbind.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;

public class ContinuousVoiceActivity_ViewBinding implements Unbinder {
  private ContinuousVoiceActivity target;

  @UiThread
  public ContinuousVoiceActivity_ViewBinding(ContinuousVoiceActivity target) {
    // Without an explicit root, the window's decor view is searched, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContinuousVoiceActivity_ViewBinding(ContinuousVoiceActivity target, View source) {
    this.target = target;

    target.rlTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", SecondTitleBarViewTv.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContinuousVoiceActivity target = this.target;
    // Unbind works only once; a second call throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitlebar = null;
  }
}

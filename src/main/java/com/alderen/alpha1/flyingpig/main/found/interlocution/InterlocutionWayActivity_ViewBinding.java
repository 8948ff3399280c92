/*
 * Connects the rl_titlebar field of InterlocutionWayActivity to the view with that id and clears
 * the field again on unbind. Binding must come before the activity touches the field, and unbind
 * may run only once.
 */
package com.alderen.alpha1.flyingpig.main.found.interlocution;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;

public class InterlocutionWayActivity_ViewBinding implements Unbinder {
  private InterlocutionWayActivity target;

  @UiThread
  public InterlocutionWayActivity_ViewBinding(InterlocutionWayActivity target) {
    // With no root view given, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterlocutionWayActivity_ViewBinding(InterlocutionWayActivity target, View source) {
    this.target = target;

    // If no view has this id, or it is not a SecondTitleBarViewTv, this throws; the quoted field
    // name is used in that error message.
    target.rl_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rl_titlebar'", SecondTitleBarViewTv.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterlocutionWayActivity target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field stops the activity from holding the view after unbinding.
    target.rl_titlebar = null;
  }
}

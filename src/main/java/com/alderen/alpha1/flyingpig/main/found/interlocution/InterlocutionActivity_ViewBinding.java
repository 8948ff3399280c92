/*
 * Binds InterlocutionActivity's title bar, list and list container by view id, and sends clicks on
 * the add button to ll_add through a debouncing listener. The one-argument constructor searches
 * the activity window's decor view. unbind clears the activity's fields and the button listener.
 */
package com.alderen.alpha1.flyingpig.main.found.interlocution;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;

public class InterlocutionActivity_ViewBinding implements Unbinder {
  private InterlocutionActivity target;

  private View llAddView;

  @UiThread
  public InterlocutionActivity_ViewBinding(InterlocutionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterlocutionActivity_ViewBinding(final InterlocutionActivity target, View source) {
    this.target = target;

    View view;
    target.rl_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rl_titlebar'", SecondTitleBarViewTv.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ll_recycler = Utils.findRequiredViewAsType(source, R.id.ll_recycler, "field 'll_recycler'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_add, "method 'll_add'");
    llAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InterlocutionActivity target = this.target;
    // Clearing target makes a second unbind fail with IllegalStateException instead of touching
    // views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_titlebar = null;
    target.recycler = null;
    target.ll_recycler = null;

    llAddView.setOnClickListener(null);
    llAddView = null;
  }
}

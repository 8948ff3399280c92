/*
 * Binds AddAlarmActivity's layout views to the activity's fields. The constructor finds three
 * LoopView pickers and two TextViews by id, then attaches debounced click listeners to three
 * views, and every one of them calls the activity's rl_recount handler with the clicked view.
 * unbind reverses this by nulling the fields and detaching the listeners, and it works only once
 * per binding.
 */
package com.alderen.alpha1.flyingpig.main.found.alarm;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;
import com.weigan.loopview.LoopView;

public class AddAlarmActivity_ViewBinding implements Unbinder {
  private AddAlarmActivity target;

  /**
   * Kept only so unbind can detach the listener on this view, since the activity has no field for
   * it.
   */
  private View viewRlRecount;

  private View viewTvLeft;

  private View viewTvRight;

  @UiThread
  public AddAlarmActivity_ViewBinding(AddAlarmActivity target) {
    // The window's decor view is the search root, so the content view must already be set or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAlarmActivity_ViewBinding(final AddAlarmActivity target, View source) {
    this.target = target;

    View view;
    target.loopView_date = Utils.findRequiredViewAsType(source, R.id.loopView_date, "field 'loopView_date'", LoopView.class);
    target.loopView_hour = Utils.findRequiredViewAsType(source, R.id.loopView_hour, "field 'loopView_hour'", LoopView.class);
    target.loopView_minute = Utils.findRequiredViewAsType(source, R.id.loopView_minute, "field 'loopView_minute'", LoopView.class);
    target.tv_cycle = Utils.findRequiredViewAsType(source, R.id.tv_cycle, "field 'tv_cycle'", TextView.class);
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_recount, "method 'rl_recount'");
    viewRlRecount = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap runs rl_recount once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.rl_recount(clicked);
      }
    });
    // tv_left and tv_right reuse rl_recount, and the handler can tell the three sources apart by
    // the clicked view it receives.
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'rl_recount'");
    viewTvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.rl_recount(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'rl_recount'");
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.rl_recount(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAlarmActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loopView_date = null;
    target.loopView_hour = null;
    target.loopView_minute = null;
    target.tv_cycle = null;
    target.tv_center = null;

    viewRlRecount.setOnClickListener(null);
    viewRlRecount = null;
    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
  }
}

/*
 * Wires the reminder-editing screen's views into the activity's fields and connects three
 * clickable views to the activity's rl_recount handler, following ButterKnife's Unbinder contract.
 * The one-argument constructor binds against the window's decor view, and the two-argument
 * constructor looks up each view by id, failing if a required view is missing. The views that
 * carry listeners are kept so that unbind can detach them. unbind must run once after binding, and
 * a second call throws.
 */
package com.alderen.alpha1.flyingpig.main.found.remind;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;
import com.weigan.loopview.LoopView;

public class AddRemindActivity_ViewBinding implements Unbinder {
  private AddRemindActivity target;

  private View tvRightView;

  private View rlRecountView;

  private View tvLeftView;

  @UiThread
  public AddRemindActivity_ViewBinding(AddRemindActivity target) {
    // The decor view covers the whole window content, so the activity's layout must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRemindActivity_ViewBinding(AddRemindActivity target, View source) {
    this.target = target;

    target.loopView_date = Utils.findRequiredViewAsType(source, R.id.loopView_date, "field 'loopView_date'", LoopView.class);
    target.loopView_am = Utils.findRequiredViewAsType(source, R.id.loopView_am, "field 'loopView_am'", LoopView.class);
    target.loopView_hour = Utils.findRequiredViewAsType(source, R.id.loopView_hour, "field 'loopView_hour'", LoopView.class);
    target.loopView_minute = Utils.findRequiredViewAsType(source, R.id.loopView_minute, "field 'loopView_minute'", LoopView.class);
    target.ed_msg = Utils.findRequiredViewAsType(source, R.id.ed_msg, "field 'ed_msg'", EditText.class);
    target.tv_cycle = Utils.findRequiredViewAsType(source, R.id.tv_cycle, "field 'tv_cycle'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    View view;
    // tv_right is both a field and a click target, so it is fetched untyped first and then cast,
    // keeping the raw view for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'rl_recount'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightView = view;
    // All three listeners call the same rl_recount and pass along the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.rl_recount(clicked);
      }
    });
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
    // rl_recount and tv_left are bound only for clicks, and no activity field holds them.
    view = Utils.findRequiredView(source, R.id.rl_recount, "method 'rl_recount'");
    rlRecountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.rl_recount(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'rl_recount'");
    tvLeftView = view;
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
    AddRemindActivity target = this.target;
    // target doubles as the bound flag, where null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loopView_date = null;
    target.loopView_am = null;
    target.loopView_hour = null;
    target.loopView_minute = null;
    target.ed_msg = null;
    target.tv_cycle = null;
    target.tv_time = null;
    target.tv_right = null;
    target.tv_center = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    rlRecountView.setOnClickListener(null);
    rlRecountView = null;
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
  }
}

/*
 * Binds AlarmListActivity's title bar, RelativeLayout container and RecyclerView to the activity's
 * fields. It also binds ll_add, which is both a field and a click target whose debounced listener
 * calls the activity's no-argument ll_add method. unbind nulls every field and detaches that
 * single listener, and it can run only once.
 */
package com.alderen.alpha1.flyingpig.main.found.alarm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewImg;

public class AlarmListActivity_ViewBinding implements Unbinder {
  private AlarmListActivity target;

  private View viewLlAdd;

  @UiThread
  public AlarmListActivity_ViewBinding(AlarmListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmListActivity_ViewBinding(final AlarmListActivity target, View source) {
    this.target = target;

    View view;
    target.rl_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rl_titlebar'", SecondTitleBarViewImg.class);
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RelativeLayout.class);
    // ll_add is found once as a plain View and then cast, so one instance backs both the field and
    // the listener, and the error text names both uses.
    view = Utils.findRequiredView(source, R.id.ll_add, "field 'll_add' and method 'll_add'");
    target.ll_add = Utils.castView(view, R.id.ll_add, "field 'll_add'", LinearLayout.class);
    viewLlAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ll_add();
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmListActivity target = this.target;
    // Bindings clear only once, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_titlebar = null;
    target.rl_recycler = null;
    target.ll_add = null;
    target.recycler = null;

    // ll_add is the only view with a listener, so it is the only view kept here for detaching.
    viewLlAdd.setOnClickListener(null);
    viewLlAdd = null;
  }
}

/*
 * Wires an AddCreateActivity's views and click handlers from a root view, and undoes that wiring
 * in unbind. The constructor looks up six fields by id and fails if any view is missing or has the
 * wrong type. It then attaches debouncing click listeners to three views that forward to the
 * activity's handlers, and keeps those three views so unbind can detach the listeners. unbind
 * works once: it clears target first, so a second call throws.
 */
package com.alderen.alpha1.flyingpig.main.mine.create;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;

public class AddCreateActivity_ViewBinding implements Unbinder {
  private AddCreateActivity target;

  private View view7f0903bd;

  private View view7f090367;

  private View view7f090362;

  @UiThread
  public AddCreateActivity_ViewBinding(AddCreateActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCreateActivity_ViewBinding(final AddCreateActivity target, View source) {
    this.target = target;

    View view;
    target.et_setquest = Utils.findRequiredViewAsType(source, R.id.et_setquest, "field 'et_setquest'", EditText.class);
    target.tv_questcount = Utils.findRequiredViewAsType(source, R.id.tv_questcount, "field 'tv_questcount'", TextView.class);
    target.et_answerset = Utils.findRequiredViewAsType(source, R.id.et_answerset, "field 'et_answerset'", EditText.class);
    target.tv_answercount = Utils.findRequiredViewAsType(source, R.id.tv_answercount, "field 'tv_answercount'", TextView.class);
    target.rl_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rl_titlebar'", SecondTitleBarViewTv.class);
    // tv_save is found once and serves as both the field and the click source, so the error
    // message names both uses.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClick'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    view7f0903bd = view;
    // A debouncing listener filters rapid repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No field receives this view; only the held reference lets unbind remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_ask_explain, "method 'tv_ask_explain'");
    view7f090367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_ask_explain();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer_explain, "method 'tv_answer_explain'");
    view7f090362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_answer_explain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCreateActivity target = this.target;
    // Since target is cleared first, a repeated unbind throws here instead of nulling fields on a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_setquest = null;
    target.tv_questcount = null;
    target.et_answerset = null;
    target.tv_answercount = null;
    target.rl_titlebar = null;
    target.tv_save = null;

    // Detaching the listeners stops these views from holding the anonymous classes, which capture
    // the activity.
    view7f0903bd.setOnClickListener(null);
    view7f0903bd = null;
    view7f090367.setOnClickListener(null);
    view7f090367 = null;
    view7f090362.setOnClickListener(null);
    view7f090362 = null;
  }
}

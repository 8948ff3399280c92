/*
 * Looks up the views of a SeeCreateActivity by id, stores six of them in the activity's fields and
 * attaches debounced click listeners that call its tv_ask_explain and tv_answer_explain methods.
 * Every lookup is required, so binding must happen after the activity's content view is in place.
 * unbind clears the fields and listeners and works only once per binding.
 */
package com.alderen.alpha1.flyingpig.main.mine.create;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;

public class SeeCreateActivity_ViewBinding implements Unbinder {
  private SeeCreateActivity target;

  /**
   * Holds the tv_ask_explain view so unbind can remove the click listener installed on it.
   */
  private View view7f090367;

  /**
   * Holds the tv_answer_explain view so unbind can remove its click listener.
   */
  private View view7f090362;

  @UiThread
  public SeeCreateActivity_ViewBinding(SeeCreateActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole view hierarchy of
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeeCreateActivity_ViewBinding(final SeeCreateActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the quoted field if the id is not found or the
    // view is not of the requested type.
    target.et_setquest = Utils.findRequiredViewAsType(source, R.id.et_setquest, "field 'et_setquest'", TextView.class);
    target.tv_questcount = Utils.findRequiredViewAsType(source, R.id.tv_questcount, "field 'tv_questcount'", TextView.class);
    target.et_answerset = Utils.findRequiredViewAsType(source, R.id.et_answerset, "field 'et_answerset'", TextView.class);
    target.tv_answercount = Utils.findRequiredViewAsType(source, R.id.tv_answercount, "field 'tv_answercount'", TextView.class);
    target.rl_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rl_titlebar'", SecondTitleBarViewTv.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ask_explain, "method 'tv_ask_explain'");
    view7f090367 = view;
    // The anonymous listener captures the activity, which is why unbind must detach it again.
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
    SeeCreateActivity target = this.target;
    // target is nulled by the first unbind, so a second call fails here instead of touching stale
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_setquest = null;
    target.tv_questcount = null;
    target.et_answerset = null;
    target.tv_answercount = null;
    target.rl_titlebar = null;
    target.tv_save = null;

    view7f090367.setOnClickListener(null);
    view7f090367 = null;
    view7f090362.setOnClickListener(null);
    view7f090362 = null;
  }
}

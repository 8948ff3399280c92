/*
 * Binds the views of a SetQuestOrAnswerActivity to its fields and sends clicks on the left and
 * right views to the activity's onClick. The constructor looks up each view by resource id and
 * fails if a view is missing or has the wrong type. It keeps the two clickable views so that
 * unbind can later detach their listeners. unbind clears each field it set and may run only once
 * per binding.
 */
package com.alderen.alpha1.flyingpig.main.found.interlocution;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class SetQuestOrAnswerActivity_ViewBinding implements Unbinder {
  private SetQuestOrAnswerActivity target;

  private View tvRightView;
  private View tvLeftView;

  @UiThread
  public SetQuestOrAnswerActivity_ViewBinding(SetQuestOrAnswerActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetQuestOrAnswerActivity_ViewBinding(final SetQuestOrAnswerActivity target, View source) {
    this.target = target;

    View view;
    target.etSet = Utils.findRequiredViewAsType(source, R.id.et_set, "field 'etSet'", EditText.class);
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightView = view;
    // The ButterKnife debouncing listener filters out quick repeated taps before they reach
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_hint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tv_hint1'", TextView.class);
    target.tv_hint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tv_hint2'", TextView.class);
    target.tv_hint3 = Utils.findRequiredViewAsType(source, R.id.tv_hint3, "field 'tv_hint3'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    // The left view has no field on the target, so only its listener is bound and only this class
    // keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetQuestOrAnswerActivity target = this.target;
    // A second call throws, because the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSet = null;
    target.tv_center = null;
    target.tv_right = null;
    target.tv_hint1 = null;
    target.tv_hint2 = null;
    target.tv_hint3 = null;
    target.tv_count = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
  }
}

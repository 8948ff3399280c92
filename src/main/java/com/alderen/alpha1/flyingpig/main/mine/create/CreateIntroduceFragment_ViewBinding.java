/*
 * Binds and releases the view of CreateIntroduceFragment: the constructor finds tv_explain in the
 * source view and stores it on the fragment, and unbind clears that field.
 */
package com.alderen.alpha1.flyingpig.main.mine.create;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class CreateIntroduceFragment_ViewBinding implements Unbinder {
  private CreateIntroduceFragment target;

  @UiThread
  public CreateIntroduceFragment_ViewBinding(CreateIntroduceFragment target, View source) {
    this.target = target;

    target.tv_explain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tv_explain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateIntroduceFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_explain = null;
  }
}

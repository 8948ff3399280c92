/*
 * Binds and releases the views of CreateListFragment: the constructor finds recycler and rl_layout
 * in the source view and assigns them to the fragment. unbind sets both fields and its own target
 * reference to null, so the fragment's views are not held after release.
 */
package com.alderen.alpha1.flyingpig.main.mine.create;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class CreateListFragment_ViewBinding implements Unbinder {
  private CreateListFragment target;

  @UiThread
  public CreateListFragment_ViewBinding(CreateListFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateListFragment target = this.target;
    // Calling unbind twice throws here, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.rl_layout = null;
  }
}

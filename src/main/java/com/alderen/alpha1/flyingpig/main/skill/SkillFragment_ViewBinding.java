/*
 * Finds the two views that SkillFragment binds by id, writes them into its fields, and sets them
 * back to null on unbind. The constructor throws if either id is missing or has the wrong view
 * type. A second unbind call throws, because the first one clears target.
 */
package com.alderen.alpha1.flyingpig.main.skill;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class SkillFragment_ViewBinding implements Unbinder {
  private SkillFragment target;

  @UiThread
  public SkillFragment_ViewBinding(SkillFragment target, View source) {
    this.target = target;

    target.h5Webview = Utils.findRequiredViewAsType(source, R.id.h5_webview, "field 'h5Webview'", WebView.class);
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.h5Webview = null;
    target.rl_layout = null;
  }
}

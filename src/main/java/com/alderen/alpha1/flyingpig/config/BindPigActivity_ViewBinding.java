/*
 * Binds BindPigActivity's DSN text view and bind button from the activity's decor view or a given
 * root, and forwards debounced button clicks to target.onClick. unbind is meant to run once after
 * construction: it nulls the field and detaches the listener, and a second call throws
 * IllegalStateException.
 */
package com.alderen.alpha1.flyingpig.config;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class BindPigActivity_ViewBinding implements Unbinder {
  private BindPigActivity target;

  /**
   * Held so unbind can remove the click listener from the bind button.
   */
  private View view7f090062;

  @UiThread
  public BindPigActivity_ViewBinding(BindPigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPigActivity_ViewBinding(final BindPigActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the id is missing from the layout or the view is not
    // of the named type.
    target.tvPigDsn = Utils.findRequiredViewAsType(source, R.id.tv_pig_dsn, "field 'tvPigDsn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_pig, "method 'onClick'");
    view7f090062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPigDsn = null;

    view7f090062.setOnClickListener(null);
    view7f090062 = null;
  }
}

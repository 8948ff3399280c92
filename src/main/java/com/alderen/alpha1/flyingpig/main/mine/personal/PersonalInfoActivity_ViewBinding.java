/*
 * Binds PersonalInfoActivity to its layout by finding the avatar image and the name and platform
 * texts by id and storing them in the activity's fields. It also attaches a debounced click
 * listener to the logout button that forwards the tapped view to the activity's onClick. unbind
 * clears those fields and the listener, and it may run only once.
 */
package com.alderen.alpha1.flyingpig.main.mine.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * Holds the logout button so unbind can detach its listener.
   */
  private View view7f090066;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Binds against the activity window's decor view, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPlatform = Utils.findRequiredViewAsType(source, R.id.tv_platform, "field 'tvPlatform'", TextView.class);
    // The logout button has no field, so a plain required lookup is enough; it fails if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    view7f090066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, because onClick chooses its action from the view's id.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // After the first unbind target is null, so repeated calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvPlatform = null;

    view7f090066.setOnClickListener(null);
    view7f090066 = null;
  }
}

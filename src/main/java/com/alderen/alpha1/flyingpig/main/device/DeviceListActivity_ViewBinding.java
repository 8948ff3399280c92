/*
 * Puts lv_device_list into lvDeviceList and sends clicks on the rl_layout view to target.rl_layout
 * through a DebouncingOnClickListener. The clicked view is kept in rlLayoutView so unbind can
 * detach its listener. unbind then clears the list field, the view reference and the target, and a
 * second call throws.
 */
package com.alderen.alpha1.flyingpig.main.device;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  /**
   * Kept only so unbind can reach the view and remove the click listener it set.
   */
  private View rlLayoutView;

  @UiThread
  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    this.target = target;

    target.lvDeviceList = Utils.findRequiredViewAsType(source, R.id.lv_device_list, "field 'lvDeviceList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_layout, "method 'rl_layout'");
    rlLayoutView = view;
    // The debouncing listener filters out repeat clicks that arrive in quick succession and passes
    // a single click on to rl_layout.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_layout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvDeviceList = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the unbound activity.
    rlLayoutView.setOnClickListener(null);
    rlLayoutView = null;
  }
}

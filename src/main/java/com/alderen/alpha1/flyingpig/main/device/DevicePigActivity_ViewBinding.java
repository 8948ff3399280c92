/*
 * Binds the activity's two version TextViews and routes clicks on its three buttons to
 * target.onClick, keeping the button views so their listeners can be removed later. Construction
 * must happen before the fields are used, and unbind may run only once.
 */
package com.alderen.alpha1.flyingpig.main.device;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class DevicePigActivity_ViewBinding implements Unbinder {
  private DevicePigActivity target;

  private View btnSwitchDevice;

  private View btnNetConfig;

  private View tvUnbindDevice;

  @UiThread
  public DevicePigActivity_ViewBinding(DevicePigActivity target) {
    // Looks views up from the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevicePigActivity_ViewBinding(final DevicePigActivity target, View source) {
    this.target = target;

    // Throws if the view is absent or of another type, so a layout change fails at bind time.
    target.tvSoftVersion = Utils.findRequiredViewAsType(source, R.id.tv_soft_version, "field 'tvSoftVersion'", TextView.class);
    target.tvHardVersion = Utils.findRequiredViewAsType(source, R.id.tv_hard_version, "field 'tvHardVersion'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_switch_device, "method 'onClick'");
    btnSwitchDevice = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not open two
    // dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_net_config, "method 'onClick'");
    btnNetConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unbind_device, "method 'onClick'");
    tvUnbindDevice = view;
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
    DevicePigActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSoftVersion = null;
    target.tvHardVersion = null;

    // Removing each listener drops the reference back to the activity.
    btnSwitchDevice.setOnClickListener(null);
    btnSwitchDevice = null;
    btnNetConfig.setOnClickListener(null);
    btnNetConfig = null;
    tvUnbindDevice.setOnClickListener(null);
    tvUnbindDevice = null;
  }
}

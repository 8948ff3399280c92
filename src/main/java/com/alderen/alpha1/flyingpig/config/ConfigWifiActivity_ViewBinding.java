/*
 * Binds ConfigWifiActivity's Wi-Fi name and password fields, hotspot name and password fields, the
 * connect button, four labels and two ChildClickableLinearLayout containers, all looked up in the
 * decor view or a given root. Only the connect button gets a click listener, which is debounced
 * and forwards to target.onClick. unbind clears every bound field and the listener and is meant to
 * run once; a second call throws IllegalStateException.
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
import com.alderen.alpha1.flyingpig.common.widget.pwd.UbtPasswordEditText;
import com.alderen.alpha1.flyingpig.common.widget.wifi.UbtWifiListEditText;
import com.alderen.alpha1.flyingpig.widget.ChildClickableLinearLayout;

public class ConfigWifiActivity_ViewBinding implements Unbinder {
  private ConfigWifiActivity target;

  /**
   * Same view as mBtnConnWifi, kept here so unbind can detach its listener after the activity
   * field has been cleared.
   */
  private View view7f0903de;

  @UiThread
  public ConfigWifiActivity_ViewBinding(ConfigWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigWifiActivity_ViewBinding(final ConfigWifiActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time when the id is missing or the view is not of the
    // named type, so the layout and the field types must stay in step.
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.ubt_edt_wifi_name, "field 'mTvWifiName'", UbtWifiListEditText.class);
    target.mTvWifiPwd = Utils.findRequiredViewAsType(source, R.id.ubt_edt_wifi_password, "field 'mTvWifiPwd'", UbtPasswordEditText.class);
    target.mEtHotpotName = Utils.findRequiredViewAsType(source, R.id.ubt_edt_hotpot_name, "field 'mEtHotpotName'", UbtWifiListEditText.class);
    target.mEtHotpotPwd = Utils.findRequiredViewAsType(source, R.id.ubt_edt_hotpot_password, "field 'mEtHotpotPwd'", UbtPasswordEditText.class);
    // The connect button is both a field and a click target, so it is found once as a plain View,
    // then cast to TextView for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ubt_btn_connect_wifi, "field 'mBtnConnWifi' and method 'onClick'");
    target.mBtnConnWifi = Utils.castView(view, R.id.ubt_btn_connect_wifi, "field 'mBtnConnWifi'", TextView.class);
    view7f0903de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHotPot = Utils.findRequiredViewAsType(source, R.id.tv_hot_pot, "field 'tvHotPot'", TextView.class);
    target.tvNetTip = Utils.findRequiredViewAsType(source, R.id.ubt_tv_net_tip, "field 'tvNetTip'", TextView.class);
    target.tvConfigWifi = Utils.findRequiredViewAsType(source, R.id.tv_config_wifi, "field 'tvConfigWifi'", TextView.class);
    target.tvConfigHotpot = Utils.findRequiredViewAsType(source, R.id.tv_config_hotpot, "field 'tvConfigHotpot'", TextView.class);
    target.llWidgetWifi = Utils.findRequiredViewAsType(source, R.id.ll_widget_wifi, "field 'llWidgetWifi'", ChildClickableLinearLayout.class);
    target.llWidgetHotpot = Utils.findRequiredViewAsType(source, R.id.ll_widget_hotpot, "field 'llWidgetHotpot'", ChildClickableLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call stops at the check above instead of
    // touching the activity again.
    this.target = null;

    target.mTvWifiName = null;
    target.mTvWifiPwd = null;
    target.mEtHotpotName = null;
    target.mEtHotpotPwd = null;
    target.mBtnConnWifi = null;
    target.tvHotPot = null;
    target.tvNetTip = null;
    target.tvConfigWifi = null;
    target.tvConfigHotpot = null;
    target.llWidgetWifi = null;
    target.llWidgetHotpot = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view7f0903de.setOnClickListener(null);
    view7f0903de = null;
  }
}

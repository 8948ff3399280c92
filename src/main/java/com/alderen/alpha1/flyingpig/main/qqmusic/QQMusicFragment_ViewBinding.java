/*
 * Binds QQMusicFragment's views from a given root view: the two tab labels, the content frame, the
 * status-bar spacer and the top banner views. It installs debounced click listeners that send taps
 * on the two tabs and the back icon to changleFra, and taps on the banner link to
 * tv_top_tip_click. A view that is both a field and a click target is looked up once and then
 * cast. Each such view is also kept in a field so unbind can detach its listener; unbind clears
 * every field and throws if called twice.
 */
package com.alderen.alpha1.flyingpig.main.qqmusic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class QQMusicFragment_ViewBinding implements Unbinder {
  private QQMusicFragment target;

  private View view7f090384;

  private View view7f0903b4;

  private View view7f0903ce;

  private View view7f090113;

  /**
   * This constructor takes an explicit root view because a fragment has no window of its own; it
   * must be given the fragment's inflated layout.
   */
  @UiThread
  public QQMusicFragment_ViewBinding(QQMusicFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing view says
    // what needed it.
    view = Utils.findRequiredView(source, R.id.tv_fm_music, "field 'tvFmMusic' and method 'changleFra'");
    target.tvFmMusic = Utils.castView(view, R.id.tv_fm_music, "field 'tvFmMusic'", TextView.class);
    view7f090384 = view;
    // The debouncing listener suppresses rapid repeated clicks, so a fast double tap on a tab
    // reaches changleFra once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changleFra(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq_music, "field 'tvQQMusic' and method 'changleFra'");
    target.tvQQMusic = Utils.castView(view, R.id.tv_qq_music, "field 'tvQQMusic'", TextView.class);
    view7f0903b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changleFra(p0);
      }
    });
    target.qqmusicContent = Utils.findRequiredViewAsType(source, R.id.qqmusic_content, "field 'qqmusicContent'", FrameLayout.class);
    // No type check is needed here because the field is a plain View.
    target.viewStatusHeight = Utils.findRequiredView(source, R.id.view_status_height, "field 'viewStatusHeight'");
    target.tv_top_tip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tv_top_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_top_tip_click, "field 'tv_top_tip_click' and method 'tv_top_tip_click'");
    target.tv_top_tip_click = Utils.castView(view, R.id.tv_top_tip_click, "field 'tv_top_tip_click'", TextView.class);
    view7f0903ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_top_tip_click();
      }
    });
    target.ll_top_tip = Utils.findRequiredViewAsType(source, R.id.ll_top_tip, "field 'll_top_tip'", LinearLayout.class);
    // The back icon has no field in the fragment; it is held here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'changleFra'");
    view7f090113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changleFra(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QQMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFmMusic = null;
    target.tvQQMusic = null;
    target.qqmusicContent = null;
    target.viewStatusHeight = null;
    target.tv_top_tip = null;
    target.tv_top_tip_click = null;
    target.ll_top_tip = null;

    // Each listener captures the fragment, so removing it stops the views from keeping the
    // fragment reachable after unbind.
    view7f090384.setOnClickListener(null);
    view7f090384 = null;
    view7f0903b4.setOnClickListener(null);
    view7f0903b4 = null;
    view7f0903ce.setOnClickListener(null);
    view7f0903ce = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
  }
}

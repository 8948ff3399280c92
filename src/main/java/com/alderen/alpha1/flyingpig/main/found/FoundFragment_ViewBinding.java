/*
 * Binds views from a source hierarchy onto fields of a FoundFragment and wires four views to its
 * click handler methods, then undoes all of it in unbind. The constructor looks each view up by id
 * through ButterKnife's Utils, which fails if a required view is absent, using the quoted
 * description in the message. Views that get listeners are also kept in this object's own fields,
 * so unbind can clear their listeners even when the fragment has no field for them.
 */
package com.alderen.alpha1.flyingpig.main.found;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class FoundFragment_ViewBinding implements Unbinder {
  private FoundFragment target;

  /**
   * Held only so unbind can detach click listeners; strateView and interlocationView are the only
   * references to those two views.
   */
  private View tvNextView;
  private View tvTopTipClickView;
  private View strateView;
  private View interlocationView;

  @UiThread
  public FoundFragment_ViewBinding(final FoundFragment target, View source) {
    this.target = target;

    target.rvFoundLabel = Utils.findRequiredViewAsType(source, R.id.rv_foundLabel, "field 'rvFoundLabel'", RecyclerView.class);
    target.rv_mai = Utils.findRequiredViewAsType(source, R.id.rv_mai, "field 'rv_mai'", RecyclerView.class);
    View view;
    // Looked up once as a plain View and then cast, so the same reference serves as both the
    // fragment field and the click target.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'tv_next'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    tvNextView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so tv_next() is not called several
    // times for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_next();
      }
    });
    target.tv_top_tip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tv_top_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_top_tip_click, "field 'tv_top_tip_click' and method 'tv_top_tip_click'");
    target.tv_top_tip_click = Utils.castView(view, R.id.tv_top_tip_click, "field 'tv_top_tip_click'", TextView.class);
    tvTopTipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_top_tip_click();
      }
    });
    target.ll_top_tip = Utils.findRequiredViewAsType(source, R.id.ll_top_tip, "field 'll_top_tip'", LinearLayout.class);
    target.view_status_height = Utils.findRequiredView(source, R.id.view_status_height, "field 'view_status_height'");
    // Only the click method is bound here; the fragment gets no field for this view.
    view = Utils.findRequiredView(source, R.id.strate, "method 'strate'");
    strateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.strate();
      }
    });
    view = Utils.findRequiredView(source, R.id.interloction, "method 'interloction'");
    interlocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interloction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundFragment target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFoundLabel = null;
    target.rv_mai = null;
    target.tv_next = null;
    target.tv_top_tip = null;
    target.tv_top_tip_click = null;
    target.ll_top_tip = null;
    target.view_status_height = null;

    // Clearing each listener matters because the anonymous listeners capture target and would
    // otherwise keep the fragment reachable from the views.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvTopTipClickView.setOnClickListener(null);
    tvTopTipClickView = null;
    strateView.setOnClickListener(null);
    strateView = null;
    interlocationView.setOnClickListener(null);
    interlocationView = null;
  }
}

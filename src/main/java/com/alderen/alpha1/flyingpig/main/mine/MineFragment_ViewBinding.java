/*
 * Connects the views of the mine screen's layout to fields of a MineFragment and routes their
 * clicks back into it. The constructor looks up each view by id in source, casts it where the
 * field needs a concrete type, and stores it on the target. For each clickable view it also keeps
 * a private reference and installs a debouncing listener that calls target.onClick, or
 * tv_top_tip_click for the tip link. unbind undoes this by nulling the target's fields and
 * detaching every listener. It may run only once per binding; a second call throws.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.alderen.alpha1.flyingpig.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, cleared by unbind; a null value marks the binding as already released.
   */
  private MineFragment target;

  /**
   * Clicked views are kept here only so unbind can detach their listeners. Four of them (service,
   * newcomer, create, child) have no matching fragment field, so this is the only reference to
   * those.
   */
  private View rlMineTopClickView;
  private View rlCyctemMsgClickView;
  private View rlVoiceClickView;
  private View rlQqMusicClickView;
  private View rlHelpClickView;
  private View rlAboutClickView;
  private View rlMyPigClickView;
  private View tvAddPigClickView;
  private View tvTopTipClickView;
  private View rlServiceClickView;
  private View rlNewcomerClickView;
  private View rlCreateClickView;
  private View rlChildClickView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has the wrong
    // class, and the quoted description names the field in that error. A missing view therefore
    // fails at bind time, not on first use.
    target.ivIconGo = Utils.findRequiredViewAsType(source, R.id.iv_icon_go, "field 'ivIconGo'", ImageView.class);
    View view;
    // The description names both the field and the click method, so a lookup failure reports both
    // uses of this id.
    view = Utils.findRequiredView(source, R.id.rl_mine_top, "field 'rlMineTop' and method 'onClick'");
    target.rlMineTop = Utils.castView(view, R.id.rl_mine_top, "field 'rlMineTop'", RelativeLayout.class);
    rlMineTopClickView = view;
    // Butterknife's DebouncingOnClickListener drops a further click that arrives before the
    // previous one has been handled, and only then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every onClick binding passes the clicked view, so the fragment's onClick must tell the
        // rows apart by the view's id.
        target.onClick(p0);
      }
    });
    target.ivCyctemMsg = Utils.findRequiredViewAsType(source, R.id.iv_cyctem_msg, "field 'ivCyctemMsg'", ImageView.class);
    target.tvCyctemMsg = Utils.findRequiredViewAsType(source, R.id.tv_cyctem_msg, "field 'tvCyctemMsg'", TextView.class);
    target.ivRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'ivRedPoint'", ImageView.class);
    target.ivCyctemMsgGoto = Utils.findRequiredViewAsType(source, R.id.iv_cyctem_msg_goto, "field 'ivCyctemMsgGoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_cyctem_msg, "field 'rlCyctemMsg' and method 'onClick'");
    target.rlCyctemMsg = Utils.castView(view, R.id.rl_cyctem_msg, "field 'rlCyctemMsg'", RelativeLayout.class);
    rlCyctemMsgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivVoiceInterlo = Utils.findRequiredViewAsType(source, R.id.iv_voice_interlo, "field 'ivVoiceInterlo'", ImageView.class);
    target.tvVoiceInterlo = Utils.findRequiredViewAsType(source, R.id.tv_voice_interlo, "field 'tvVoiceInterlo'", TextView.class);
    target.sbSel = Utils.findRequiredViewAsType(source, R.id.sb_sel, "field 'sbSel'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_voice, "field 'rlVoice' and method 'onClick'");
    target.rlVoice = Utils.castView(view, R.id.rl_voice, "field 'rlVoice'", RelativeLayout.class);
    rlVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivQqMusic = Utils.findRequiredViewAsType(source, R.id.iv_qq_music, "field 'ivQqMusic'", ImageView.class);
    target.tvQqMusic = Utils.findRequiredViewAsType(source, R.id.tv_qq_music, "field 'tvQqMusic'", TextView.class);
    target.ivQqMusicGoto = Utils.findRequiredViewAsType(source, R.id.iv_qq_music_goto, "field 'ivQqMusicGoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_qq_music, "field 'rlQqMusic' and method 'onClick'");
    target.rlQqMusic = Utils.castView(view, R.id.rl_qq_music, "field 'rlQqMusic'", RelativeLayout.class);
    rlQqMusicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    target.ivHelpGoto = Utils.findRequiredViewAsType(source, R.id.iv_help_goto, "field 'ivHelpGoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_help, "field 'rlHelp' and method 'onClick'");
    target.rlHelp = Utils.castView(view, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    rlHelpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAbout = Utils.findRequiredViewAsType(source, R.id.iv_about, "field 'ivAbout'", ImageView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
    target.ivAboutGoto = Utils.findRequiredViewAsType(source, R.id.iv_about_goto, "field 'ivAboutGoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onClick'");
    target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    rlAboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ivAccountIcon = Utils.findRequiredViewAsType(source, R.id.iv_account_icon, "field 'ivAccountIcon'", ImageView.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_myPig, "field 'rlMyPig' and method 'onClick'");
    // This field is assigned the raw View without castView, so it works for whatever view type the
    // layout uses at this id.
    target.rlMyPig = view;
    rlMyPigClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMyPigName = Utils.findRequiredViewAsType(source, R.id.tv_myPig_name, "field 'tvMyPigName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_addPig, "field 'tvAddPig' and method 'onClick'");
    // Like rlMyPig, this is stored as a plain View and is not cast.
    target.tvAddPig = view;
    tvAddPigClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_top_tip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tv_top_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_top_tip_click, "field 'tv_top_tip_click' and method 'tv_top_tip_click'");
    target.tv_top_tip_click = Utils.castView(view, R.id.tv_top_tip_click, "field 'tv_top_tip_click'", TextView.class);
    tvTopTipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other click bindings, this one calls a method with no arguments, so the
        // clicked view is not passed on.
        target.tv_top_tip_click();
      }
    });
    target.ll_top_tip = Utils.findRequiredViewAsType(source, R.id.ll_top_tip, "field 'll_top_tip'", LinearLayout.class);
    // This is a plain view lookup with no cast and no click listener.
    target.view_status_height = Utils.findRequiredView(source, R.id.view_status_height, "field 'view_status_height'");
    // This id has only a method binding: the view is not stored on the fragment, just kept for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.rl_service, "method 'onClick'");
    rlServiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_newcomer, "method 'onClick'");
    rlNewcomerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_create, "method 'onClick'");
    rlCreateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_child, "method 'onClick'");
    rlChildClickView = view;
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
    // The target is copied to a local and the field is nulled before anything is cleared, so a
    // repeated unbind hits the guard below even if clearing fails partway.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references lets the old view hierarchy be garbage collected
    // while the fragment object itself lives on.
    target.ivIconGo = null;
    target.rlMineTop = null;
    target.ivCyctemMsg = null;
    target.tvCyctemMsg = null;
    target.ivRedPoint = null;
    target.ivCyctemMsgGoto = null;
    target.rlCyctemMsg = null;
    target.ivVoiceInterlo = null;
    target.tvVoiceInterlo = null;
    target.sbSel = null;
    target.rlVoice = null;
    target.ivQqMusic = null;
    target.tvQqMusic = null;
    target.ivQqMusicGoto = null;
    target.rlQqMusic = null;
    target.ivHelp = null;
    target.tvHelp = null;
    target.ivHelpGoto = null;
    target.rlHelp = null;
    target.ivAbout = null;
    target.tvAbout = null;
    target.ivAboutGoto = null;
    target.rlAbout = null;
    target.scrollView = null;
    target.ivAccountIcon = null;
    target.tvAccountName = null;
    target.rlMyPig = null;
    target.tvMyPigName = null;
    target.tvAddPig = null;
    target.tv_top_tip = null;
    target.tv_top_tip_click = null;
    target.ll_top_tip = null;
    target.view_status_height = null;

    // Each anonymous listener captures the fragment, so removing it breaks the link from the view
    // back to the fragment. Nulling the holder field then drops this binding's own reference.
    rlMineTopClickView.setOnClickListener(null);
    rlMineTopClickView = null;
    rlCyctemMsgClickView.setOnClickListener(null);
    rlCyctemMsgClickView = null;
    rlVoiceClickView.setOnClickListener(null);
    rlVoiceClickView = null;
    rlQqMusicClickView.setOnClickListener(null);
    rlQqMusicClickView = null;
    rlHelpClickView.setOnClickListener(null);
    rlHelpClickView = null;
    rlAboutClickView.setOnClickListener(null);
    rlAboutClickView = null;
    rlMyPigClickView.setOnClickListener(null);
    rlMyPigClickView = null;
    tvAddPigClickView.setOnClickListener(null);
    tvAddPigClickView = null;
    tvTopTipClickView.setOnClickListener(null);
    tvTopTipClickView = null;
    rlServiceClickView.setOnClickListener(null);
    rlServiceClickView = null;
    rlNewcomerClickView.setOnClickListener(null);
    rlNewcomerClickView = null;
    rlCreateClickView.setOnClickListener(null);
    rlCreateClickView = null;
    rlChildClickView.setOnClickListener(null);
    rlChildClickView = null;
  }
}

/*
 * Hosts two web-backed child fragments in one container, an FM player and a music player, and
 * switches between them with two tabs. intPosition tracks which tab is shown. A top banner prompts
 * the user to bind a device when no bound devices exist, and event-bus messages update or hide
 * that banner. Switching tabs records enter and exit analytics, plus a viewing duration computed
 * from static enter timestamps. The FM fragment is added at startup, while the music fragment is
 * created only when its tab is first chosen.
 */
package com.alderen.alpha1.flyingpig.main.qqmusic;

import android.os.Bundle;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseNewFragment;
import com.alderen.alpha1.flyingpig.base.QQMusicTVSWebFragment;
import com.alderen.alpha1.flyingpig.base.TVSWebFragment;
import com.alderen.alpha1.flyingpig.data.model.BindingMsgModel;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.robot.dmsdk.TVSWrapConstant;
import com.ubtech.utilcode.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QQMusicFragment extends BaseNewFragment {
    /**
     * Index of the visible tab: 0 for the FM fragment, 1 for the music fragment. It is set by
     * initFragment and read by canGoBack and the back-icon handler.
     */
    public int intPosition = 0;
    @BindView(R.id.tv_fm_music)
    TextView tvFmMusic;
    @BindView(R.id.tv_qq_music)
    TextView tvQQMusic;
    @BindView(R.id.qqmusic_content)
    FrameLayout qqmusicContent;
    @BindView(R.id.view_status_height)
    View viewStatusHeight;
    @BindView(R.id.tv_top_tip)
    TextView tv_top_tip;
    @BindView(R.id.tv_top_tip_click)
    TextView tv_top_tip_click;
    @BindView(R.id.ll_top_tip)
    LinearLayout ll_top_tip;
    private FragmentManager mFragmentManager;
    private QQMusicTVSWebFragment mQQMusicFragment;
    private TVSWebFragment mFMMusicFragment;
    /**
     * Millisecond timestamps written by enterQQPlayFra and subtracted in quitQQPlayFra. Being
     * static, they are shared by every instance of this fragment.
     */
    public static long ENTER_QQMUSIC_TIME=0;
    public static long ENTER_FMMUSIC_TIME=0;

    public static QQMusicFragment newInstance() {
        return new QQMusicFragment();
    }


    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected void initView() {
        // The cast requires the spacer's parent to be a LinearLayout. Giving the spacer the system
        // status bar height pushes the content below the bar.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewStatusHeight.getLayoutParams();
        lp.height = getStatusBarHeight();
        viewStatusHeight.setLayoutParams(lp);
        // preinitFragment adds the FM fragment first, so initFragment(0) finds it already created
        // and only hides and shows.
        preinitFragment();
        initFragment(0);
        updateUI();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_qqmusic_play;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if (null == event) {
            return;
        }

        // A device-list refresh rechecks the music fragment only if it already exists, then
        // rebuilds the binding banner from the current device list.
        if (event.getCode() == EventBusUtil.EVENT_TVS_GET_DEVICES) {
            if (mQQMusicFragment != null)
                mQQMusicFragment.checkQQMusic();
            updateUI();
        }
        if (event.getCode() == EventBusUtil.MSG_UN_BINDING) {
            ll_top_tip.setVisibility(View.VISIBLE);
            // The cast requires MSG_UN_BINDING events to carry a BindingMsgModel, whose two texts
            // fill the banner.
            BindingMsgModel msgModel = (BindingMsgModel) event.getData();
            tv_top_tip.setText(msgModel.tip);
            tv_top_tip_click.setText(msgModel.clickTip);
        } else if (event.getCode() == EventBusUtil.MSG_BINDING) {
            ll_top_tip.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void updateUI() {
        List bindDevices = AuthLive.getInstance().getBindDevices();
        // A null or empty device list shows the banner with a device-not-bound message and a
        // tap-to-bind link. Any bound device hides the banner.
        if (bindDevices == null || bindDevices.isEmpty()) {
            ll_top_tip.setVisibility(View.VISIBLE);
            tv_top_tip.setText("设备未绑定，");
            tv_top_tip_click.setText("点击绑定");
        } else {
            ll_top_tip.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_top_tip_click)
    void tv_top_tip_click() {
        // Opens the binding configuration screen through ARouter by its route path.
        ARouter.getInstance().build("/config/BindConfigActivity").navigation();
    }

    private void preinitFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getChildFragmentManager();
        }
        // commitAllowingStateLoss lets the add go through even after the host's state is saved, in
        // which case the change may be missing after a restore.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mFMMusicFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("TVS_WEB_TYPE", 2);
            mFMMusicFragment = TVSWebFragment.newInstance(bundle);
            transaction.add(R.id.qqmusic_content, mFMMusicFragment, "fmmusic");

        }
        transaction.commitAllowingStateLoss();
    }

    private void initFragment(int position) {
        if (mFragmentManager == null) {
            mFragmentManager = getChildFragmentManager();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Both children are hidden first, so after the commit only the one chosen by position is
        // visible.
        hideFragment(transaction);
        switch (position) {
            case 0:
                // Uses the same lazy creation as preinitFragment, so the FM fragment is added at
                // most once, under the tag fmmusic.
                if (mFMMusicFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TVS_WEB_TYPE", 2);
                    mFMMusicFragment = TVSWebFragment.newInstance(bundle);
                    transaction.add(R.id.qqmusic_content, mFMMusicFragment, "fmmusic");

                }
                transaction.show(mFMMusicFragment);
                break;
            case 1:
                // The music fragment is created on first selection with web type 0 and the music
                // URL, then reused on later switches.
                if (mQQMusicFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TVS_WEB_TYPE", 0);
                    bundle.putString("TVS_WEB_URL", TVSWrapConstant.QQMUSIC_URL);
                    mQQMusicFragment = QQMusicTVSWebFragment.newInstance(bundle);
                    transaction.add(R.id.qqmusic_content, mQQMusicFragment, "qqmusic");

                }
                transaction.show(mQQMusicFragment);
                break;
        }
        // changleFra reads the old intPosition before calling here, which is how it tells whether
        // the tab really changed.
        intPosition = position;
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (mFMMusicFragment != null) {
            transaction.hide(mFMMusicFragment);
        }

        if (mQQMusicFragment != null) {
            transaction.hide(mQQMusicFragment);
        }
    }

    @OnClick({R.id.tv_fm_music, R.id.tv_qq_music, R.id.iv_left})
    void changleFra(View view) {
        switch (view.getId()) {
            case R.id.tv_fm_music:
                // Analytics fire only when the tab actually changes. Tapping the current tab just
                // shows it again and resets the tab colors.
                if (intPosition != 0) {//qq退出自定义埋点
                    enterQQPlayFra(0);
                    quitQQPlayFra(1);
                }


                initFragment(0);
                tvQQMusic.setTextColor(getResources().getColor(R.color.ubt_white));
                tvQQMusic.setBackground(null);
                tvFmMusic.setTextColor(getResources().getColor(R.color.pic_239fed_color));
                tvFmMusic.setBackgroundResource(R.drawable.rect__round_bg_create1);
                break;
            case R.id.tv_qq_music:
                if (intPosition != 1) {
                    enterQQPlayFra(1);
                    quitQQPlayFra(0);
                }

                initFragment(1);
                tvFmMusic.setTextColor(getResources().getColor(R.color.ubt_white));
                tvFmMusic.setBackground(null);
                tvQQMusic.setTextColor(getResources().getColor(R.color.pic_239fed_color));
                tvQQMusic.setBackgroundResource(R.drawable.rect__round_bg_create3);

                break;
            case R.id.iv_left:
                // The exit event is recorded only when canGoBack, which asks the visible web
                // fragment, returns true.
                if (canGoBack()) {
                    if (intPosition == 0) {
                        SCADAHelper.recordEvent("app_fmPlay_exit");
                    } else {
                        SCADAHelper.recordEvent("app_musicPlay_exit");
                    }

                }
                break;
        }

    }

    /**
     * 记录进入埋点时间
     */
    public void enterQQPlayFra(int index) {
        // Index 0 means the FM tab; any other value means the music tab.
        if (index == 0) {
            SCADAHelper.recordEvent("app_fmPlay_enter");
            ENTER_FMMUSIC_TIME = System.currentTimeMillis();
        } else {
            SCADAHelper.recordEvent("app_musicPlay_enter");
            ENTER_QQMUSIC_TIME = System.currentTimeMillis();
        }
    }

    /**
     * 根据时间计算退出时间
     */
    public void quitQQPlayFra(int index) {
        if (index == 0) {
            SCADAHelper.recordEvent("app_fmPlay_exit");
            Map<String, String> map = new HashMap<>();
            // The duration is in whole seconds, truncated by integer division. For example, 125400
            // ms elapsed is stored as "125".
            long da = System.currentTimeMillis() - ENTER_FMMUSIC_TIME;
            map.put("time", da / 1000 + "");
            SCADAHelper.recordEvent("app_fmPlay_duration", map);
            LogUtils.d("hdf", "quitQQPlayFra:"+index+":"+map.get("time"));
        } else {
            Map<String, String> map = new HashMap<>();
            long da = System.currentTimeMillis() - ENTER_QQMUSIC_TIME;
            map.put("time", da / 1000 + "");
            SCADAHelper.recordEvent("app_musicPlay_duration", map);
            SCADAHelper.recordEvent("app_musicPlay_exit");
            LogUtils.d("hdf", "quitQQPlayFra:"+index+":"+map.get("time"));
        }
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if it is not found the
        // method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public boolean canGoBack() {
        // Delegates to whichever child is currently shown, as recorded in intPosition.
        if (intPosition == 0) {
            return mFMMusicFragment.webGoBack();
        } else {
            return mQQMusicFragment.webGoBack();
        }
    }
}

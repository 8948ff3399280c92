/*
 * Hosts the app's four-tab home screen and runs its startup checks. onCreate builds the bottom bar
 * and fragments, injects the checkBind extra, and fires an update request. The outcome of that
 * request decides whether the server popup check runs. It also starts a one-time auth check, which
 * is triggered again by EVENT_TVS_GET_DEVICES events. Tabs switch by hiding every fragment created
 * so far and showing one in a single transaction, so fragments and their state stay alive; static
 * flags on BaseApplication and TVSWrapConstant, SPUtils keys and hasShowUpdate keep the bind
 * dialog, popup, auth check and tip dialogs from repeating or overlapping.
 */
package com.alderen.alpha1.flyingpig.main;

import android.app.Dialog;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.base.EttBaseWebActivity;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.login.LoginActivity;
import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;
import com.alderen.alpha1.flyingpig.main.found.FoundFragment;
import com.alderen.alpha1.flyingpig.main.mine.FeedbackActivity;
import com.alderen.alpha1.flyingpig.main.mine.MineFragment;
import com.alderen.alpha1.flyingpig.main.qqmusic.QQMusicFragment;
import com.alderen.alpha1.flyingpig.main.skill.SkillFragment;
import com.alderen.alpha1.flyingpig.presenter.MainContact;
import com.alderen.alpha1.flyingpig.utils.CommendUtil;
import com.alderen.alpha1.flyingpig.utils.DialogUtil;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.utils.SobotUtil;
import com.alderen.alpha1.flyingpig.utils.StringUtils;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
import com.alderen.alpha1.flyingpig.widget.dialog.RobotBindDialog;
import com.alderen.baselib.utils.ActivityTool;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.TVSWrapConstant;
import com.ubtech.utilcode.utils.DeviceUtils;
import com.ubtech.utilcode.utils.IntentUtils;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.ubtech.utilcode.utils.network.NetworkHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/MainActivity")
public class MainActivity extends BaseNewActivity implements MainContact.View {


    @Override
    public Boolean getFitsSystemWindows() {
        return false;
    }

    /**
     * Fetched lazily; preinitFragment and initFragment both fill it when still null, so either may
     * run first.
     */
    private FragmentManager mFragmentManager;
    /**
     * Each fragment field doubles as an "already added" marker: null means not yet added to
     * R.id.home_content, and hideFragment hides only non-null ones. Home and mine are created by
     * preinitFragment, music and skill on the first selection of tabs 1 and 2.
     */
    private FoundFragment mHomeFragment;
    private SkillFragment mSkillFragment;
    private QQMusicFragment mQQMusicFragment;
    private MineFragment mMineFragment;
    /**
     * Passed to FoundFragment and SkillFragment on creation; nothing in this class changes it from
     * true.
     */
    private boolean isHighlight = true;
    private RobotBindDialog mRobotBindDialog;
    private Dialog picDialog;
    private View picView;
    @BindView(R.id.iv_service)
    ImageView mServiceLayout;
    /**
     * Filled from the "checkBind" intent extra by ARouter.inject in onCreate; stays false when the
     * extra is absent.
     */
    @Autowired
    boolean checkBind;
    /**
     * True only while the update dialog is open; checkQQMusicAuth's success callback reads it to
     * hold back its tip dialog.
     */
    private boolean hasShowUpdate = false;

    BottomNavigationBar mBottomNavigationBar;

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is only logged: setIntent is not called and inject is not re-run, so
        // getIntent() and checkBind keep the values of the launching intent.
        super.onNewIntent(intent);
        LogUtils.d("hdf", "dmsdk|checkQQMusicAuth:-onNewIntent:" + intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTool.finishExcActivity(MainActivity.class);
        initViews();
        ARouter.getInstance().inject(this);
        // Its callback calls checkIsPop when no update is offered, so the popup check starts only
        // from here or from the update dialog's disagree button.
        checkAppUpdate();
        DeviceUtils.getHandSetInfo();
        checkQQMusicAuth();
    }




    private void initViews() {

        initNavBar();
        // Home and mine are added in their own committed transaction; initFragment(0) then hides
        // both and shows home, so mine starts hidden.
        preinitFragment();
        initFragment(0);
        findViewById(R.id.iv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceDialog();
            }
        });
    }

    private void initNavBar() {
        mBottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);

        // Set mode
        mBottomNavigationBar.setMode(1);
        mBottomNavigationBar.setBackgroundStyle(1);

        // Item order fixes the positions initFragment switches on: 0 found, 1 music, 2 skill, 3
        // mine; adding or reordering items means changing that switch to match.
        mBottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.ic_tab_find_selected, R.string.found)
                        .setInactiveIconResource(R.drawable.ic_tab_find_unselected))
                .addItem(new BottomNavigationItem(R.drawable.ic_dianbo, R.string.music)
                        .setInactiveIconResource(R.drawable.ic_dianbo1))
                .addItem(new BottomNavigationItem(R.drawable.ic_tab_skill_selected, R.string.skill)
                        .setInactiveIconResource(R.drawable.ic_tab_skill_unselected))
                .addItem(new BottomNavigationItem(R.drawable.ic_tab_me_selected, R.string.mine)
                        .setInactiveIconResource(R.drawable.ic_tab_me_unselected))
                .setFirstSelectedPosition(0)
                .initialise();

        mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // currentThreadTimeMillis is the CPU time of the current thread, not wall-clock
                // time.
                LogUtils.d("hdf", "SystemClock.currentThreadTimeMillis():" + SystemClock.currentThreadTimeMillis());
                // Only a change of tab switches content; reselecting the current tab does nothing.
                initFragment(position);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {

            }
        });

    }

    private void preinitFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        if (mHomeFragment == null) {
            mHomeFragment = FoundFragment.newInstance(isHighlight);
            transaction.add(R.id.home_content, mHomeFragment, "home");
        }

        if (mMineFragment == null) {
            mMineFragment = MineFragment.newInstance(0);
            transaction.add(R.id.home_content, mMineFragment, "mine");
        }
        // commitAllowingStateLoss does not throw if the activity state was already saved, at the
        // cost of the change being lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }


    /**
     * 设置底部选中项
     *
     * @param position
     */
    private void initFragment(int position) {
        // Builds one transaction: hide every existing fragment, add the target if it does not
        // exist yet, show it and record its analytics event. Example: a first tap on tab 2 hides
        // home and mine, then adds and shows a new SkillFragment; a later tap on tab 0 hides home,
        // mine and skill and shows home again with its state intact. A position outside 0..3 hides
        // everything and shows nothing.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragment(transaction);
        switch (position) {
            case 0:
                if (mHomeFragment == null) {
                    mHomeFragment = FoundFragment.newInstance(isHighlight);
                    transaction.add(R.id.home_content, mHomeFragment, "home");
                }
                transaction.show(mHomeFragment);
                SCADAHelper.recordEvent("app_discover");

                break;
            case 1:
                if (mQQMusicFragment == null) {
                    mQQMusicFragment = QQMusicFragment.newInstance();
                    transaction.add(R.id.home_content, mQQMusicFragment, "music");
                }
                SCADAHelper.recordEvent("app_contentPlay_enter");
                transaction.show(mQQMusicFragment);
                break;
            case 2:
                if (mSkillFragment == null) {
                    mSkillFragment = SkillFragment.newInstance(isHighlight);
                    transaction.add(R.id.home_content, mSkillFragment, "skill");
                }
                transaction.show(mSkillFragment);
                SCADAHelper.recordEvent("app_skills");
                break;
            case 3:
                if (mMineFragment == null) {
                    mMineFragment = MineFragment.newInstance(0);
                    transaction.add(R.id.home_content, mMineFragment, "mine");
                }
                transaction.show(mMineFragment);
                SCADAHelper.recordEvent("app_me");
                break;
        }
        transaction.commitAllowingStateLoss();
        /**切换至QQ音乐的界面隐藏问号图标，进入与退出界面上报*/
        if (position == 1) {
            // The help icon hidden here opens showServiceDialog; every other tab shows it again.
            mServiceLayout.setVisibility(View.GONE);
            if (mQQMusicFragment != null) {
                // enterQQPlayFra receives the fragment's own intPosition field.
                mQQMusicFragment.enterQQPlayFra(mQQMusicFragment.intPosition);
            }
        } else {
            mServiceLayout.setVisibility(View.VISIBLE);
            // This runs on every non-music selection once the music fragment exists, including a
            // move between two other tabs, not only when leaving tab 1.
            quitQQPlaySCADA();
        }

    }


    public void quitQQPlaySCADA() {
        // Does nothing until the music fragment has been created.
        if (mQQMusicFragment != null) {
            mQQMusicFragment.quitQQPlayFra(mQQMusicFragment.intPosition);
        }
    }

    /**
     * 隐藏所有界面
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Hides only fragments already created; a null field means that fragment was never added.
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mSkillFragment != null) {
            transaction.hide(mSkillFragment);
        }

        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }

        if (mQQMusicFragment != null) {
            transaction.hide(mQQMusicFragment);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back does not finish the activity: it sends an ACTION_MAIN/CATEGORY_HOME intent
                // so the task goes to the background with this activity kept. It records "app_end"
                // and returns true so super never sees the key.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                SCADAHelper.recordEvent("app_end");
                return true;

        }
        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public boolean isCheckBind() {
        return checkBind;
    }

    public void setCheckBind(boolean checkBind) {
        this.checkBind = checkBind;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a bind stored while another screen was on top is shown when the
        // user returns.
        showRobotBindByOthers();
    }

    //鹅的绑定和查看
    private void showRobotBindByOthers() {
        // BaseApplication.robotBindNickName is the shared hand-off: read here and reset to "" when
        // the dialog is dismissed, so null and empty both mean nothing to show.
        if (BaseApplication.robotBindNickName != null) {
            String nickName = BaseApplication.robotBindNickName;
            String iconUrl = BaseApplication.robotBindIconPath;
            if (!TextUtils.isEmpty(nickName)) {
                // The dialog is built once and reused; touches outside it do not dismiss it.
                if (mRobotBindDialog == null) {
                    mRobotBindDialog = new RobotBindDialog(this);
                    mRobotBindDialog.setCanceledOnTouchOutside(false);
                    mRobotBindDialog.setOnDismissListener(dialog -> {
                        BaseApplication.robotBindNickName = "";
                    });
                }

                // Continues only while the activity is alive and the dialog is not already
                // visible, so repeated resumes do not re-show it.
                if (!(!isDestroyed() && !isFinishing() && !mRobotBindDialog.isShowing())) {
                    return;
                }
                // The stored name goes through StringUtils.utf8ToString before display; the icon
                // path is passed as stored.
                mRobotBindDialog.updateUI(StringUtils.utf8ToString(nickName), iconUrl);
                mRobotBindDialog.show();
            }
        }
    }

    public void showQQ_music() {
        //第一次展示信息
        boolean isRobotFirstBind = SPUtils.getInstance().getBoolean("sp_robot_first_bind", false);
        if (isRobotFirstBind) {
            SPUtils.getInstance().put("sp_robot_first_bind", false);
            View mContentView = LayoutInflater.from(this).inflate(R.layout.dialog_qq_music, null);
            Dialog mQQMusicDialog = DialogUtil.getMenuDialog(this, mContentView);
            mQQMusicDialog.show();
            mContentView.findViewById(R.id.tv_sure).setOnClickListener(v -> mQQMusicDialog.dismiss());
        }
    }

    /**
     * 底部弹出客服菜单：在线客服、电话、帮助与反馈
     */
    public void showServiceDialog() {
        // The menu view and dialog are created on the first call and reused afterwards.
        if (picDialog == null) {
            picView = LayoutInflater.from(this).inflate(R.layout.dialog_view_service, null);
            picDialog = DialogUtil.getMenuDialogFromBottom(this, picView);
            picDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
        picDialog.show();
        // Listeners are set again on every call; setOnClickListener replaces the earlier one, so
        // they do not pile up.
        picView.findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picDialog.dismiss();
                // A null NetworkHelper and an unavailable network both show the same network error
                // toast; only an available network opens SobotUtil.startSobotChat.
                if (NetworkHelper.sharedHelper() == null) {
                    ToastUtils.showShortToast(MainActivity.this.getString(R.string.net_error_tip));
                } else {
                    if (NetworkHelper.sharedHelper().isNetworkAvailable()) {
                        SobotUtil.startSobotChat(MainActivity.this);
                    } else {
                        ToastUtils.showShortToast(MainActivity.this.getString(R.string.net_error_tip));
                    }
                }
            }
        });
        picView.findViewById(R.id.tv_service_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picDialog.dismiss();
                // Dials LoginActivity.serviceNum through IntentUtils.getDialIntent.
                startActivity(IntentUtils.getDialIntent(LoginActivity.serviceNum));
            }
        });
        picView.findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picDialog.dismiss();
                ActivityRoute.toAnotherActivity(MainActivity.this, FeedbackActivity.class, false);
            }
        });
        picView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picDialog.dismiss();
            }
        });
    }


    /**
     * 检测app更新
     */
    public void checkAppUpdate() {
        // Request body is {"clientType":1,"version":<version name>}, with the version name read
        // through CommendUtil.getVerName.
        JSONObject jsonObject = new JSONObject();
        // If a put fails, the body is still sent with whatever was put before the failure.
        try {
            jsonObject.put("clientType", 1);
            jsonObject.put("version", CommendUtil.getVerName(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new RequestUtil().postUI(this, "https://api.flyingpig.example/api/app/report/sys/update" + HmacShalUtil.getUrlHmacParam(null), jsonObject.toString(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("MyTag", "app检测更新返回：" + result);

                try {
                    // getJSONObject throws rather than returning null when "models" is missing or
                    // not an object, so that case reaches the catch and falls back to checkIsPop.
                    JSONObject jsonModels = new JSONObject(result).getJSONObject("models");
                    // getString throws for a missing key, so an absent "url" or "updateType" also
                    // ends in the catch, while empty values take the else branch. Both routes call
                    // checkIsPop, so the popup check runs only when no update is offered.
                    if (jsonModels != null && !TextUtils.isEmpty(jsonModels.getString("url")) && !TextUtils.isEmpty(jsonModels.getString("updateType"))) {
                        //判断是强制更新还是非强制更新
                        String url = jsonModels.getString("url");
                        String updateType = jsonModels.getString("updateType");
                        // Example: updateType "1" gives hasDisagree false, which shows the
                        // disagree button and its divider. Any other value, such as "2", gives
                        // true and hides them, leaving only the agree button on a dialog that
                        // cannot be cancelled.
                        showUpdateDialog(url, !updateType.equals("1"));
                    } else {
                        checkIsPop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    checkIsPop();
                }
            }
        });
    }

    private void showUpdateDialog(final String url, boolean hasDisagree) {
        hasShowUpdate = true;
        View mContentView = LayoutInflater.from(this).inflate(R.layout.dialog_app_update, null);
        final Dialog commonTipDialog = DialogUtil.getCenterDialog(this, mContentView);
        // Back and outside taps cannot close it, so one of the buttons must be used.
        commonTipDialog.setCancelable(false);
        mContentView.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree opens url with ACTION_VIEW and does not go on to checkIsPop; disagree
                // dismisses the dialog and then runs the popup check.
                hasShowUpdate = false;
                commonTipDialog.dismiss();
                LogUtils.d(url);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);   //这里把所要升级版本的地址放置进去
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        TextView tv_disagree = (TextView) mContentView.findViewById(R.id.tv_disagree);
        if (hasDisagree) {
            tv_disagree.setVisibility(View.GONE);
            mContentView.findViewById(R.id.curline).setVisibility(View.GONE);
        } else {
            tv_disagree.setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.curline).setVisibility(View.VISIBLE);
        }
        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasShowUpdate = false;
                commonTipDialog.dismiss();
                checkIsPop();
            }
        });
        commonTipDialog.show();
    }

    public void checkQQMusicAuth() {
        DeviceInfo pigInfo = AuthLive.getInstance().getCurrentDevice();
        // Returns before setting QQSNCHECKED when there is no current device, so the check stays
        // pending for the next EVENT_TVS_GET_DEVICES event.
        if (null == pigInfo) {
            LogUtils.d(TAG, "dmsdk|checkQQMusicAuth|pigInfo==:" + pigInfo);
            return;
        }
        // QQSNCHECKED is a static guard set to 1 before the request goes out. Later calls, from a
        // new activity instance or from device events, return at once, even while the first
        // request is in flight or after it reported onError.
        if (TVSWrapConstant.QQSNCHECKED == 1)
            return;
        TVSWrapConstant.QQSNCHECKED = 1;
        TVSWrapBridge.tvsGetQQMusicAuthState(AuthLive.getInstance().getCurrentDSn(), new TVSWrapBridge.TVSWrapCallback<Boolean>() {
            @Override
            public void onError(int i) {
                LogUtils.d(TAG, "dmsdk|checkQQMusicAuth|onError:" + i);
            }

            @Override
            public void onSuccess(final Boolean result) {
                LogUtils.d(TAG, "dmsdk|checkQQMusicAuth|onSuccess:" + result);
                // Dialog work is posted through runInSafeUIThread, whatever thread delivers the
                // SDK result.
                runInSafeUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A true result, or an update dialog open at that moment, shows nothing.
                        // Because of the guard the check is not repeated, so a suppressed tip is
                        // not shown later.
                        if (!result && !hasShowUpdate) {
                            /*无音乐版权弹窗*/
                            SCADAHelper.recordEvent("app_musicLicense_popup");
                            showTipDialog(7);
                        }
                    }
                });

            }
        });

    }

    /**
     * 升级后展示最新特性内容
     */
    public void checkNewFeature() {
        // The first call after install (key absent, read as 0) writes 1 and calls
        // showTipDialog(8); every later call reads 1 and does nothing.
        int upgrade = SPUtils.getInstance().getInt("new_feature", 0);
        if (upgrade == 0) {
            SPUtils.getInstance().put("new_feature", 1);
            showTipDialog(8);
        }
    }

    private void checkIsPop() {
        // BaseApplication.isHomePopToasted is set only by showPopDialog after the popup shows, so
        // a failed or empty response leaves the check open for the next call.
        if (BaseApplication.isHomePopToasted) {
            return;
        }
        RequestUtil util = new RequestUtil();
        util.isPop(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("MRES_isPop_err", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().source().readUtf8();
                try {
                    JSONObject jsonModels = new JSONObject(result).getJSONObject("models");
                    // getInt and getString throw JSONException for missing keys; it is caught and
                    // nothing is shown. Example: {"models":{"isPop":1,"url":"x"}} shows the popup,
                    // while isPop 0 or a url of only spaces does not.
                    int isPop = jsonModels.getInt("isPop");
                    String url = jsonModels.getString("url");
                    if (isPop == 1 && url != null && url.trim().length() > 0) {
                        // Posted with runOnUiThread so the dialog is built on the main thread
                        // whatever thread delivers the response.
                        runOnUiThread(() -> showPopDialog(url));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event eventBean) {
        if (eventBean == null) {
            return;
        }

        int code = eventBean.getCode();
        if (code == EventBusUtil.EVENT_TVS_GET_DEVICES) {
            checkQQMusicAuth();
        }
    }

    final void showPopDialog(final String url) {

        View root = View.inflate(this, R.layout.dialog_hot_pop, null);
        Dialog dialog = DialogUtil.getFullScreenDialog(this, root);
        // iv_toHot is both the click target and the Glide target for the popup image.
        root.findViewById(R.id.iv_toHot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens EttBaseWebActivity with the server-provided url as the "url" extra, then
                // dismisses.
                Intent toHotPop = new Intent(MainActivity.this, EttBaseWebActivity.class);
                toHotPop.putExtra("url", url);
                startActivity(toHotPop);
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView popImg = root.findViewById(R.id.iv_toHot);
        // The image address is fixed; only the click-through url comes from the response.
        // DiskCacheStrategy.ALL caches both the source and the transformed bitmap.
        Glide.with(MainActivity.this).load("https://doc1.res.flyingpig.example/images/flyPig/homePop/homePop.png")
                .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(popImg);

        dialog.show();
        // Set after show, so checkIsPop skips the request while this flag stays true.
        BaseApplication.isHomePopToasted = true;

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public Context getContext() {
        return MainActivity.this;
    }

    @Override
    protected int getStutasColoer() {
        return R.color.transparent;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}

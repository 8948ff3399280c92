/*
 * Shows the account tab: the user's avatar and name, either the bound device row or a bind prompt
 * bar, and menu rows that each open another screen. Views are bound with ButterKnife in
 * onCreateView, which also registers with EventBus and starts an unread system message query;
 * onDestroyView releases both. Bound device state is read from the AuthLive singleton whenever
 * updateUI runs, and EventBus events refresh the header, device row, tip bar and red dot. The
 * child mode row goes through a version gate that may fetch the device software version through
 * VersionCheckCallback, guarded by the shared BaseApplication.isVersionChecking flag.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.suke.widget.SwitchButton;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.base.TVSWebActivity;
import com.alderen.alpha1.flyingpig.data.model.BindingMsgModel;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.main.PigListDialog;
import com.alderen.alpha1.flyingpig.main.mine.create.CreateActivity;
import com.alderen.alpha1.flyingpig.main.mine.personal.PersonalInfoActivity;
import com.alderen.alpha1.flyingpig.utils.CheckVersionTon;
import com.alderen.alpha1.flyingpig.utils.DialogUtil;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.ImageUtils;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.utils.SobotUtil;
import com.alderen.alpha1.flyingpig.utils.StringUtils;
import com.alderen.alpha1.flyingpig.utils.UbtWebHelper;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
import com.alderen.baselib.mvp.MVPBaseFragment;
import com.ubtech.utilcode.utils.ToastUtils;
import com.ubtech.utilcode.utils.network.NetworkHelper;
import com.velrerix.blelib.UbtBleDevice;
import com.velrerix.blelib.UbtBleManager;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MineFragment extends MVPBaseFragment<MineContact.View, MinePrenster> implements MineContact.View {
    private static String TAG = "MineFragment";

    /**
     * Bundle key that newInstance writes and onCreate reads back into mPage.
     */
    public static final String ARGS_PAGE = "args_page";

    private UbtBleDevice mUbtBleDevice;
    @BindView(R.id.view_status_height)
    View view_status_height;
    @BindView(R.id.iv_account_icon)
    ImageView ivAccountIcon;

    @BindView(R.id.iv_icon_go)
    ImageView ivIconGo;

    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.rl_mine_top)
    RelativeLayout rlMineTop;
    @BindView(R.id.tv_myPig_name)
    TextView tvMyPigName;

    @BindView(R.id.rl_myPig)
    View rlMyPig;
    @BindView(R.id.tv_addPig)
    View tvAddPig;
    @BindView(R.id.iv_red_point)
    ImageView ivRedPoint;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    @BindView(R.id.ll_top_tip)
    LinearLayout ll_top_tip;
    @BindView(R.id.tv_top_tip)
    TextView tv_top_tip;
    @BindView(R.id.tv_top_tip_click)
    TextView tv_top_tip_click;
    @BindView(R.id.sb_sel)
    SwitchButton sbSel;
    @BindView(R.id.iv_voice_interlo)
    ImageView ivVoiceInterlo;
    @BindView(R.id.tv_voice_interlo)
    TextView tvVoiceInterlo;
    @BindView(R.id.rl_voice)
    RelativeLayout rlVoice;
    @BindView(R.id.iv_qq_music)
    ImageView ivQqMusic;
    @BindView(R.id.tv_qq_music)
    TextView tvQqMusic;
    @BindView(R.id.rl_qq_music)
    RelativeLayout rlQqMusic;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.tv_cyctem_msg)
    TextView tvCyctemMsg;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.iv_cyctem_msg)
    ImageView ivCyctemMsg;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.iv_about)
    ImageView ivAbout;
    @BindView(R.id.iv_qq_music_goto)
    ImageView ivQqMusicGoto;
    @BindView(R.id.iv_cyctem_msg_goto)
    ImageView ivCyctemMsgGoto;
    @BindView(R.id.iv_help_goto)
    ImageView ivHelpGoto;
    @BindView(R.id.iv_about_goto)
    ImageView ivAboutGoto;
    @BindView(R.id.rl_cyctem_msg)
    RelativeLayout rlCyctemMsg;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    /**
     * Set in onCreateView; onDestroyView calls unbind on it so the bound view fields are released
     * together with the view hierarchy.
     */
    Unbinder unbinder;
    private boolean isClicked;

    /**
     * Page index taken from the arguments; the shown code only stores it.
     */
    private int mPage;

    /**
     * Passes the page index through the arguments Bundle, because the framework keeps arguments
     * when it re-creates the fragment, which constructor values would not survive.
     */
    public static MineFragment newInstance(int param) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, param);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment must be built through newInstance or given arguments some
        // other way, since a null getArguments() would make this line throw.
        mPage = getArguments().getInt(ARGS_PAGE);
        mPresenter.init(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView means events are only delivered
        // while the bound views exist, which onMessageEvent depends on.
        EventBusUtil.register(this);
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must come before initView, because initView and everything it calls read the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Runs each time the view is created, so the red dot is refreshed whenever the user
        // returns to a rebuilt view.
        checkSystemMSG();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBusUtil.unregister(this);
    }

    private void initView() {
        // The cast assumes the spacer's parent is a LinearLayout; any other parent would throw
        // ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view_status_height.getLayoutParams();
        // Sizes the spacer to the system status bar height so the content below it begins under
        // the status bar; if the lookup fails the height is 0.
        lp.height = getStatusBarHeight();
        view_status_height.setLayoutParams(lp);
        showUserInfo();
        mUbtBleManager = UbtBleManager.getInstance();


        int width = getResources().getDisplayMetrics().widthPixels;

        // Both the device row and the add button take 84% of the screen width; for example a 1080
        // px screen gives 0.84 × 1080 = 907.2, truncated to 907 px.
        width = (int) (0.84 * width);


        ViewGroup.LayoutParams layoutParams = rlMyPig.getLayoutParams();
        // The params object is changed in place without calling setLayoutParams; because this runs
        // before the view's first layout, the new width is still applied when layout happens.
        layoutParams.width = width;

        layoutParams = tvAddPig.getLayoutParams();
        layoutParams.width = width;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {

        }
        updateUI();

    }

    /**
     * Chooses the device area from AuthLive: a null or empty bound device list hides the device
     * row and shows the tip bar with the bind prompt, while any bound device shows the row with
     * the current device name and hides the tip bar. The user header is refreshed as well.
     */
    private void updateUI() {
        List mBindDevices = AuthLive.getInstance().getBindDevices();
        if (mBindDevices == null || mBindDevices.isEmpty()) {
            rlMyPig.setVisibility(View.GONE);
            ll_top_tip.setVisibility(View.VISIBLE);
            tv_top_tip.setText("设备未绑定，");
            tv_top_tip_click.setText("点击绑定");
        } else {
            rlMyPig.setVisibility(View.VISIBLE);
            tvMyPigName.setText(AuthLive.getInstance().getCurrentDName());

            ll_top_tip.setVisibility(View.GONE);

        }
        showUserInfo();
    }


    private void showUserInfo() {

        ImageUtils.showUserIcon(getActivity(), ivAccountIcon, AuthLive.getInstance().getUserAvatar());
        // The stored user name goes through utf8ToString before it is displayed.
        tvAccountName.setText(StringUtils.utf8ToString(AuthLive.getInstance().getUserName()));
    }

    /**
     * A single handler for all the listed menu rows; the tip bar's click text has its own handler
     * further down.
     */
    @OnClick({R.id.rl_myPig, R.id.tv_addPig, R.id.rl_mine_top, R.id.rl_about, R.id.rl_help, R.id.rl_voice,
            R.id.rl_cyctem_msg, R.id.rl_service, R.id.rl_newcomer, R.id.rl_create, R.id.rl_child, R.id.rl_qq_music})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mine_top:
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.rl_myPig:
                toMyPig();
                break;
            case R.id.tv_addPig:
                toAddPig();
                break;
            case R.id.rl_cyctem_msg:
                ActivityRoute.toAnotherActivity(getActivity(), SystemMSGActivity.class, false);
                break;
            case R.id.rl_qq_music://QQ音乐
                List authDevices = AuthLive.getInstance().getBindDevices();
                // A null shared network helper is treated the same as having no network, and both
                // cases show the same error toast.
                if (NetworkHelper.sharedHelper() == null) {
                    ToastUtils.showShortToast(getString(R.string.net_error_tip));
                } else if (NetworkHelper.sharedHelper().isNetworkAvailable()) {
                    if (authDevices == null || authDevices.isEmpty()) {
                        ToastUtils.showShortToast(getString(R.string.pig_unbind));
                    } else {
                        // The analytics event is recorded only once both checks pass, just before
                        // the web page opens.
                        SCADAHelper.recordEvent("app_musicLicense_click");
                        ActivityRoute.toAnotherActivity(getActivity(), TVSWebActivity.class, UbtWebHelper.wrapTVSWebData(getString(R.string.qq_vip), "", 1), false);
                    }
                } else {
                    ToastUtils.showShortToast(getString(R.string.net_error_tip));
                }
                break;
            case R.id.rl_help:
                ActivityRoute.toAnotherActivity(getActivity(), FeedbackActivity.class, false);
                break;
            case R.id.rl_about:
                ActivityRoute.toAnotherActivity(getActivity(), AboutActivity.class, false);
                break;
            case R.id.rl_newcomer://新手引导
                ActivityRoute.toAnotherActivity(getActivity(), NewBeginnerActivity.class, false);
                break;

            case R.id.rl_create://小飞猪创作

                // Creation needs at least one bound device; with none, a toast is shown and
                // nothing is opened.
                List mBindDevices = AuthLive.getInstance().getBindDevices();
                if (mBindDevices == null || mBindDevices.isEmpty()) {
                    ToastUtils.showShortToast(getString(R.string.pig_unbind));
                } else {
                    ActivityRoute.toAnotherActivity(getActivity(), CreateActivity.class, false);
                }

                break;
            case R.id.rl_service:
                if (NetworkHelper.sharedHelper() == null) {
                    ToastUtils.showShortToast(getString(R.string.net_error_tip));
                } else if (NetworkHelper.sharedHelper().isNetworkAvailable()) {
                    SobotUtil.startSobotChat(getActivity());
                } else {
                    ToastUtils.showShortToast(getString(R.string.net_error_tip));
                }
                break;
            case R.id.rl_voice:
                ActivityRoute.toAnotherActivity(getActivity(), ContinuousVoiceActivity.class, false);
                break;

            case R.id.rl_child:
                // Child mode checks three things in turn: the device must be bound, the device
                // version check with 103 must pass, and otherwise a fresh version is fetched so
                // that the result can decide between opening the screen and showing the version
                // dialog.
                List bindDevices = AuthLive.getInstance().getBindDevices();
                if (bindDevices == null || bindDevices.isEmpty()) {
                    ToastUtils.showShortToast("设备未绑定");
                } else {
                    if (CheckVersionTon.checkPigVersion(103)) {
                        ActivityRoute.toAnotherActivity(getActivity(), ChildModeActivity.class, false);
                    } else {
                        // The flag is set here and cleared by VersionCheckCallback, so taps made
                        // while a request is still pending do nothing.
                        if (BaseApplication.isVersionChecking) return;
                        BaseApplication.isVersionChecking = true;
                        getNewVersion();
                    }
                }
                break;

        }
    }


    /**
     * Sends the current device serial number as the only parameter. The TreeMap keeps keys in
     * sorted order before HmacShalUtil turns them into the signed query string, and
     * VersionCheckCallback handles the result.
     */
    private void getNewVersion() {
        TreeMap<String, String> params = new TreeMap<>();
        String currentDSn = AuthLive.getInstance().getCurrentDSn();
        params.put("serialNumber", currentDSn);
        RequestUtil requestUtil = new RequestUtil();
        requestUtil.doGet("https://api.backend.example/api/app/device/queryDeviceSoftwareVersion" + HmacShalUtil.getUrlHmacParam(params), new VersionCheckCallback(this));
    }

    /**
     * Package-private so that VersionCheckCallback can call it. It inflates and shows a dialog, so
     * it has to run on the UI thread, which is why the callback wraps each call in runOnUiThread.
     */
    final void showVersionDialog() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_check_child_mode, null);
        Dialog menuDialog = DialogUtil.getMenuDialog(getActivity(), inflate);
        TextView endMore = (TextView) inflate.findViewById(R.id.ubt_dialog_right_btn);
        // The right button only closes the dialog; no other action is attached to it.
        endMore.setOnClickListener(v -> {
            menuDialog.dismiss();
        });
        menuDialog.show();
    }

    private UbtBleManager mUbtBleManager;

    private void toMyPig() {
        ARouter.getInstance().build("/divice/DevicePigActivity").navigation();
    }

    private void toAddPig() {
        ARouter.getInstance().build("/divice/AddDeviceActivity").navigation();
    }

    @Override
    public void bindFailed() {
        ToastUtils.showShortToast("绑定失败");
    }

    @Override
    public void bindSuccess() {
        ToastUtils.showShortToast("绑定成功");

    }

    /**
     * Checks whether the serial number stored by setRobotSN appears in the returned list. A match
     * shows a toast, and otherwise the presenter is asked to bind. If no serial number has been
     * set yet, isBind stays false and bindRobot receives that empty or null value.
     */
    @Override
    public void onQueryBindRobots(List<RobotBindInfo> robotBindInfos) {
        boolean isBind = false;
        if (!TextUtils.isEmpty(serialNumber) && robotBindInfos != null && !robotBindInfos.isEmpty()) {
            for (RobotBindInfo bindInfo : robotBindInfos) {
                if (serialNumber.equals(bindInfo.getSerialNumber())) {
                    isBind = true;
                    break;
                }
            }
        }

        if (isBind) {
            ToastUtils.showShortToast("该设备已绑定");
        } else {
            mPresenter.bindRobot(serialNumber);
        }

    }

    @Override
    public void robotConnectFailed() {
        ToastUtils.showShortToast("还未连接任何蓝牙设备");

    }

    /**
     * Written by setRobotSN and read by onQueryBindRobots; it is null until setRobotSN is first
     * called.
     */
    private String serialNumber;

    @Override
    public void setRobotSN(String serialNumber) {
        this.serialNumber = serialNumber;
        ToastUtils.showShortToast("设备序列号:" + serialNumber);
    }

    private PigListDialog pigListDialog;


    /**
     * Opens the bind configuration screen when the tip bar's clickable text is tapped, whatever
     * tip is currently showing.
     */
    @OnClick(R.id.tv_top_tip_click)
    void tv_top_tip_click() {
        ARouter.getInstance()
                .build("/config/BindConfigActivity")
                .navigation();
    }

    /**
     * Delivered on the main thread so the handler can change views directly. The switch handles
     * login and device list events, and the if chain after it handles the binding, message and
     * name events on their own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if (event == null) {
            return;
        }
        switch (event.getCode()) {
            case EventBusUtil.EVENT_LOGIN_SUCCESS:
                showUserInfo();
                break;
            case EventBusUtil.EVENT_TVS_GET_DEVICES:
                updateUI();
                break;
        }
        // An unbinding event must carry a BindingMsgModel as its data; any other type would throw
        // ClassCastException at the cast, and null data would fail when its fields are read.
        if (event.getCode() == EventBusUtil.MSG_UN_BINDING) {
            ll_top_tip.setVisibility(View.VISIBLE);
            BindingMsgModel model = (BindingMsgModel) event.getData();
            tv_top_tip.setText(model.tip);
            tv_top_tip_click.setText(model.clickTip);
        } else if (event.getCode() == EventBusUtil.MSG_BINDING) {//隐藏顶部提示
            ll_top_tip.setVisibility(View.GONE);
        } else if (event.getCode() == EventBusUtil.READ_SYSTEM_MSG) {
            // Hides the red dot once system messages are read, without waiting for the next server
            // query.
            ivRedPoint.setVisibility(View.GONE);
        } else if (event.getCode() == EventBusUtil.CHANGE_PIG_NAME) {
            tvMyPigName.setText(AuthLive.getInstance().getCurrentDName());

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        switch (event) {
            case "app_client_quit":
                SCADAHelper.recordEvent("app_client_quit");
                break;
            case "app_client_enter":
                SCADAHelper.recordEvent("app_client_enter");
                break;
        }
    }




    /**
     * Posts an empty JSON object to the signed system info URL. A "models" value of "0" shows the
     * red dot, and any other value hides it. Request failures and parse errors leave the dot as it
     * was.
     */
    public void checkSystemMSG() {
        RequestUtil requestUtil = new RequestUtil();
        Activity activity = getActivity();
        String urll = "https://api.backend.example/api/app/sysInfo/getSysInfoStatus";
        urll += HmacShalUtil.getUrlHmacParam(null);
        requestUtil.postUI(activity, urll, "{}", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept in result for both
                // logging and parsing.
                String result = response.body().string();
                Log.i("MyTag", "SysMessage:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String haveUnreadInfo = jsonObject.getString("models");
                    if (haveUnreadInfo.equals("0")) {
                        ivRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        ivRedPoint.setVisibility(View.GONE);
                    }

                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * if the identifier is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}

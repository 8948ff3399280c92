/*
 * Builds a screen with three parts: a grid of feature labels that route to other screens, a list
 * of sample voice requests fetched from the server, and a top tip banner that asks for binding
 * when no device is bound. Binding state is read from AuthLive when the view is built and updated
 * through EventBus events. It sets isHighlight, which restyles the label adapter and decides
 * whether label taps navigate. getStatement fetches the sample requests through an OkHttp callback
 * and hands them to MyHandler, which copies them into showList on the main thread.
 * isGettingStatement blocks a second fetch from tv_next while one is pending.
 */
package com.alderen.alpha1.flyingpig.main.found;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.data.model.BindingMsgModel;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.main.CommonLabelEnum;
import com.alderen.alpha1.flyingpig.main.found.alarm.AlarmListActivity;
import com.alderen.alpha1.flyingpig.main.found.interlocution.InterlocutionActivity;
import com.alderen.alpha1.flyingpig.main.found.remind.RemindActivity;
import com.alderen.alpha1.flyingpig.main.mine.NewBeginnerActivity;
import com.alderen.alpha1.flyingpig.main.mine.create.CreateActivity;
import com.alderen.alpha1.flyingpig.main.smarthome.SmartHomeWebActivity;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
import com.alderen.alpha1.flyingpig.widget.Divider;
import com.alderen.alpha1.flyingpig.widget.GridSpacingItemDecoration;
import com.alderen.alpha1.flyingpig.widget.RecyclerItemClickListener;
import com.alderen.alpha1.flyingpig.widget.loopviewpager.SpeedScroller;
import com.alderen.baselib.mvp.MVPBaseFragment;
import com.ubtech.utilcode.utils.DeviceUtils;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ScreenUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.vise.utils.handler.WeakHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundFragment extends MVPBaseFragment<FoundContact.View,
        FoundPrenster> implements FoundContact.View, View.OnTouchListener {

    @BindView(R.id.tv_next)
    TextView tv_next;

    @BindView(R.id.rv_mai)
    RecyclerView rv_mai;
    @BindView(R.id.rv_foundLabel)
    RecyclerView rvFoundLabel;

    @BindView(R.id.tv_top_tip)
    TextView tv_top_tip;

    @BindView(R.id.tv_top_tip_click)
    TextView tv_top_tip_click;

    @BindView(R.id.ll_top_tip)
    LinearLayout ll_top_tip;

    @BindView(R.id.view_status_height)
    View view_status_height;

    /**
     * Argument key under which newInstance stores the initial highlight flag that onCreate reads
     * back.
     */
    public static final String ARGS_PAGE = "args_page";
    private FoundLabelAdapter adapter;
    /**
     * When true, label taps navigate and the label adapter is shown highlighted. updateUI,
     * updateTheme and the binding events all overwrite it, so whichever ran last decides.
     */
    private boolean isHighlight;

    private List<String> allList = new ArrayList<>();
    /**
     * This same list instance is handed to adapterMaikefeng in initView, so MyHandler refreshes
     * the list by mutating it in place and notifying the adapter.
     */
    private List<String> showList = new ArrayList<>();
    private int lastPosition = 0;

    public static int LOOPTIME = 3000;
    public static int LOOPTYPE = 12444;
    public int DOWNY = 0;

    private volatile boolean isSlide = false;

    public WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    private MyHandler myHandler;
    /**
     * Set while a sample-request fetch is pending, so tv_next ignores taps until onFailure or
     * MyHandler clears it.
     */
    private boolean isGettingStatement;

    {
        // Fixed pool of 30 sample spoken requests, all opening with the same wake phrase, filled
        // by the instance initializer when the fragment is constructed.
        allList.add("“小飞小飞，我想听刘德华的歌”");
        allList.add("“小飞小飞，现在几点”");
        allList.add("“小飞小飞，DNA是什么”");
        allList.add("“小飞小飞，今天NBA有什么比赛”");
        allList.add("“小飞小飞，讲一个睡前故事”");
        allList.add("“小飞小飞，播放郭德纲的相声”");
        allList.add("“小飞小飞，我想听《忘情水》”");
        allList.add("“小飞小飞，吃苹果减肥么”");
        allList.add("“小飞小飞，下个月十号结婚吉利吗”");
        allList.add("“小飞小飞，今天天气怎么样”");
        allList.add("“小飞小飞，查找有关送别的古诗”");
        allList.add("“小飞小飞，我想听冷笑话”");
        allList.add("“小飞小飞，播放一首休息时的歌”");
        allList.add("“小飞小飞，狮子座的性格是什么”");
        allList.add("“小飞小飞，放一首儿歌”");
        allList.add("“小飞小飞，我想听英文故事”");
        allList.add("“小飞小飞，我想听《封神演义》”");
        allList.add("“小飞小飞，3586乘5978等于多少”");
        allList.add("“小飞小飞，播放一首开心的歌”");
        allList.add("“小飞小飞，电脑用英语怎么说”");
        allList.add("“小飞小飞，提醒我半个小时后喝水”");
        allList.add("“小飞小飞，我想听《吐槽大会》”");
        allList.add("“小飞小飞，我想听《万物简史》”");
        allList.add("“小飞小飞，进入成语接龙”");
        allList.add("“小飞小飞，今天的大盘走势”");
        allList.add("“小飞小飞，最近的假期是什么时候”");
        allList.add("“小飞小飞，还剩多少电量”");
        allList.add("“小飞小飞，998人民币等于多少美元”");
        allList.add("“小飞小飞，明天财神在哪个方向”");
        allList.add("“小飞小飞，我想听头条新闻”");

    }

    /**
     * Delivers fetched sample requests on the thread that created it, which is the main thread
     * because onCreateView builds it. The weak reference keeps a queued message from holding the
     * fragment reachable, and a cleared reference just drops the message.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FoundFragment> reference;

        public MyHandler(FoundFragment activity) {
            super();
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FoundFragment foundFragment = this.reference.get();
            if (foundFragment != null) {
                foundFragment.showList.clear();
                // msg.obj must be the List<String> posted by getStatement, since the unchecked
                // cast relies on it.
                foundFragment.showList.addAll((List<String>) msg.obj);
                foundFragment.adapterMaikefeng.notifyDataSetChanged();
                // Clearing the flag here lets the next tv_next tap start another fetch.
                foundFragment.isGettingStatement = false;
            }
        }
    }


    /**
     * The fragment should be created here, because onCreate reads ARGS_PAGE straight from
     * getArguments().
     */
    public static FoundFragment newInstance(boolean highlight) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_PAGE, highlight);
        FoundFragment fragment = new FoundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isHighlight = getArguments().getBoolean(ARGS_PAGE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBusUtil.register(this);
        View rootView = inflater.inflate(R.layout.fragment_found, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        // Must exist before getStatement runs, because the response callback posts its result to
        // myHandler.
        myHandler = new MyHandler(this);

        // Marks the initial fetch as pending, using the same guard that tv_next checks.
        isGettingStatement = true;
        getStatement();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isGettingStatement = false;
        LogUtils.d("hdf","FoundFragment-onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("hdf","FoundFragment-onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBusUtil.unregister(this);
    }

    MaiKeFengAdapter adapterMaikefeng;

    private void initView() {
        // The cast requires view_status_height's parent to be a LinearLayout. Its height is set to
        // the system status bar height so the content below starts under the bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_status_height.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        view_status_height.setLayoutParams(layoutParams);

        // Horizontal gap for the 4-column label grid: the screen width left over after dp_330 is
        // split into thirds and clamped at 0. Example: a 1080 px screen with dp_330 resolving to
        // 990 px gives (1080 - 990) / 3 = 30 px, while a 900 px screen gives -30, clamped to 0.
        int space = (int) ((ScreenUtils.getScreenWidth() - getActivity().getResources().getDimension(R.dimen.dp_330)) / 3);
        space = space < 0 ? 0 : space;
        LogUtils.d("ScreenUtils.getScreenWidth():" + ScreenUtils.getScreenWidth() + "test:" + getActivity().getResources().getInteger(R.integer.test));

        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, space, 0, false);
        // Copied into a mutable ArrayList. Each label's grid position follows this enum order,
        // which the switch in onItemClick depends on.
        List<CommonLabelEnum> LabelList = new ArrayList<>(Arrays.asList(CommonLabelEnum.foundLabelValues()));
        adapter = new FoundLabelAdapter(getActivity(), LabelList, isHighlight);
        rvFoundLabel.addItemDecoration(itemDecoration);
        rvFoundLabel.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvFoundLabel.setAdapter(adapter);
        rvFoundLabel.addOnItemTouchListener(new RecyclerItemClickListener(getActivity()) {
            @Override
            protected void onItemClick(View view, int position) {
                // Taps do nothing while isHighlight is false. Positions 0 to 3 open the smart home
                // web, create, alarm list and remind screens, and any other position is ignored.
                if (isHighlight) {
                    switch (position) {
                        case 0:
                            ActivityRoute.toAnotherActivity(FoundFragment.this.getActivity(), SmartHomeWebActivity.class, false);
                            break;
                        case 1:
                            ActivityRoute.toAnotherActivity(FoundFragment.this.getActivity(), CreateActivity.class, false);
                            break;
                        case 2:
                            ActivityRoute.toAnotherActivity(FoundFragment.this.getActivity(), AlarmListActivity.class, false);
                            break;
                        case 3:
                            ActivityRoute.toAnotherActivity(FoundFragment.this.getActivity(), RemindActivity.class, false);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Cleared before the adapter takes the list, so the first fetched batch fills an empty
        // list.
        showList.clear();
        adapterMaikefeng = new MaiKeFengAdapter(getActivity(), showList);
        rv_mai.setLayoutManager(new LinearLayoutManager(getActivity()));
        Divider divider = new Divider(new ColorDrawable(getResources().getColor(R.color.ubt_white)), 1);
        divider.setHeight((int) getResources().getDimension(R.dimen.dp_10));
        rv_mai.addItemDecoration(divider);
        rv_mai.setAdapter(adapterMaikefeng);

        // Runs after adapter is assigned, so the initial binding state also reaches the label
        // adapter.
        updateUI();

    }

    /**
     * A null or empty device list shows the tip with a bind prompt and turns highlighting off; any
     * bound device hides the tip and turns it on.
     */
    private void updateUI() {
        List bindedDevices = AuthLive.getInstance().getBindDevices();
        if (bindedDevices == null || bindedDevices.isEmpty()) {
            ll_top_tip.setVisibility(View.VISIBLE);
            tv_top_tip.setText("设备未绑定，");
            tv_top_tip_click.setText("点击绑定");
            isHighlight = false;
            if (adapter != null) {
                adapter.updateUI(isHighlight);
            }
        } else {
            ll_top_tip.setVisibility(View.GONE);
            isHighlight = true;
            if (adapter != null) {
                adapter.updateUI(isHighlight);
            }
        }
    }

    @Override
    public void updateTheme(boolean isNight) {
        // Night theme forces highlighting off, which also stops label taps from navigating until
        // updateUI or a binding event sets it again.
        isHighlight = isNight ? false : true;
        if (adapter != null) {
            adapter.updateUI(isHighlight);
        }
    }

    @OnClick(R.id.tv_next)
    void tv_next() {
        Log.i("MyTag", DeviceUtils.getHandSetInfo());
        // Ignored while a fetch is pending, so repeated taps do not start overlapping requests.
        if(!isGettingStatement){
            isGettingStatement = true;
            getStatement();
        }
    }

    @OnClick(R.id.tv_top_tip_click)
    void tv_top_tip_click() {
        // Opens the bind configuration screen by route path through ARouter instead of by class.
        ARouter.getInstance().build("/config/BindConfigActivity").navigation();
    }

    @OnClick(R.id.strate)
    void strate() {
        ActivityRoute.toAnotherActivity(getActivity(), NewBeginnerActivity.class, false);
    }

    @OnClick(R.id.interloction)
    void interloction() {
        // Same bound-device check as updateUI; without a bound device only a toast is shown.
        List bindedDevices = AuthLive.getInstance().getBindDevices();
        if (bindedDevices == null || bindedDevices.isEmpty()) {
            ToastUtils.showShortToast("设备未绑定");
        } else {
            ActivityRoute.toAnotherActivity(getActivity(), InterlocutionActivity.class, false);
        }
    }

    /**
     * ThreadMode.MAIN lets this handler touch views directly even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if (event == null)
            return;
        if(event.getCode() == EventBusUtil.EVENT_TVS_GET_DEVICES){
            updateUI();
        }
        // For MSG_UN_BINDING the event data must be a BindingMsgModel, whose tip and clickTip
        // replace the banner texts.
        if (event.getCode() == EventBusUtil.MSG_UN_BINDING) {
            ll_top_tip.setVisibility(View.VISIBLE);
            BindingMsgModel model = (BindingMsgModel) event.getData();
            tv_top_tip.setText(model.tip);
            tv_top_tip_click.setText(model.clickTip);
            isHighlight = false;
            if (adapter != null) {
                adapter.updateUI(isHighlight);
            }
        } else if (event.getCode() == EventBusUtil.MSG_BINDING) {
            ll_top_tip.setVisibility(View.GONE);
            isHighlight = true;
            if (adapter != null) {
                adapter.updateUI(isHighlight);
            }
        }
    }

    /**
     * Replaces ViewPager's private mScroller field through reflection with a SpeedScroller that
     * uses a linear interpolator and a duration of 300. If the field cannot be found or set, the
     * exception is printed and the pager keeps its own scroller.
     */
    private void controlViewPagerSpeed(ViewPager viewPager) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator interpolator = new LinearInterpolator();
            SpeedScroller scroller = new SpeedScroller(getActivity(), interpolator);
            scroller.setmDuration(300);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        LogUtils.d("hdf",result + ";" + getResources().getDimensionPixelSize(R.dimen.dp_24));
        return result;
    }

    /**
     * Fetches sample requests through RequestUtil. The callbacks may run off the main thread, so
     * results reach the views only through myHandler.
     */
    private void getStatement(){
        RequestUtil requestUtil = new RequestUtil();
        requestUtil.getHomeStatement(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Clearing the flag on a network failure lets tv_next retry.
                isGettingStatement = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s;
                try {
                    // The body is read in full and the response is closed in finally, so the
                    // response is released even if reading throws.
                    s = response.body().source().readUtf8();
                } finally {
                    response.close();
                }
                try {
                    // Expects an object with a boolean status and, when that is true, a models
                    // array of strings. A missing key or a wrong type throws JSONException, which
                    // is only printed.
                    JSONObject object = new JSONObject(s);
                    boolean status = object.getBoolean("status");
                    if(status){
                        JSONArray array = object.getJSONArray("models");
                        // Collected here and applied to showList on the main thread.
                        List<String> list = new ArrayList<>();
                        for (int i=0; i<array.length(); i++){
                            list.add(array.getString(i));
                        }
                        // what 0 carries the list as obj, matching the cast in
                        // MyHandler.handleMessage.
                        myHandler.sendMessage(myHandler.obtainMessage(0, list));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void test(){
        // Asks the TVS login proxy for the account's devices of the speaker bind type, then logs
        // the count and every listed field of each device as one message.
        LoginProxy.getInstance().getDeviceInfoListByAccount(TVSDeviceBindType.SDK_SPEAKER, new TVSCallback1<ArrayList<TVSDevice>>() {
            @Override
            public void onSuccess(ArrayList<TVSDevice> tvsDevices) {
                StringBuilder builder = new StringBuilder();
                builder.append("size:" + tvsDevices.size()+"\n");
                for (TVSDevice device : tvsDevices){
                    builder.append("productID=" + device.productID +"\n");
                    builder.append("dsn=" + device.dsn +"\n");
                    builder.append("pushID=" + device.pushID +"\n");
                    builder.append("pushIDExtra=" + device.pushIDExtra +"\n");
                    builder.append("guid=" + device.guid +"\n");
                    builder.append("deviceID=" + device.deviceID +"\n");
                    builder.append("deviceName=" + device.deviceName +"\n");
                    builder.append("deviceType=" + device.deviceType +"\n");
                    builder.append("deviceSerial=" + device.deviceSerial +"\n");
                    builder.append("deviceOEM=" + device.deviceOEM +"\n");
                    builder.append("deviceOEMURL=" + device.deviceOEMURL +"\n");
                    builder.append("deviceOEMToken=" + device.deviceOEMToken +"\n");
                    builder.append("deviceRemark=" + device.deviceRemark +"\n");
                    builder.append("imei=" + device.imei +"\n");
                    builder.append("qua=" + device.qua +"\n");
                    builder.append("lc=" + device.lc +"\n");
                    builder.append("mac=" + device.mac +"\n");
                    builder.append("qimei=" + device.qimei +"\n");
                    builder.append("enrollTime=" + device.enrollTime +"\n");
                    builder.append("bindTime=" + device.bindTime +"\n");
                    builder.append("bindType=" + device.bindType +"\n");
                    builder.append("extra=" + device.extra +"\n");
                    builder.append("businessExtra=" + device.businessExtra +"\n");
                    builder.append("deviceConfig=" + device.deviceConfig +"\n");
                }
                Log.i("MyTag", "tvsDevices:" + builder.toString());
            }

            @Override
            public void onError(int i) {

            }
        });
    }


}

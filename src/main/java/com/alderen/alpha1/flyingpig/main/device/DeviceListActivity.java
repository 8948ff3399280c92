/*
 * Lists the devices bound in AuthLive and lets the user make a row the current device, or rename a
 * device in the row's et_name field. A tap on a device whose serial number differs from the
 * current one stores it as current, posts a CHANGE_PIG_NAME event and returns to the main screen.
 * A tap on rl_layout hides the keyboard and clears focus from the edited field. On both back paths
 * the text at adapter.focusPosition is compared with the stored name, and
 * BaseApplication.updateFlyPig is called only when they differ.
 */
package com.alderen.alpha1.flyingpig.main.device;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseActivity;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.presenter.MainContact;
import com.alderen.alpha1.flyingpig.presenter.MainPrenster;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/divice/DeviceListActivity")
public class DeviceListActivity extends BaseActivity<MainContact.View, MainPrenster> implements MainContact.View {

    @BindView(R.id.lv_device_list)
    RecyclerView lvDeviceList;


    @Override
    public int getContentViewId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    DeviceListAdapter adapter;
    List<DeviceInfo> bindDevices;
    LinearLayoutManager linearLayoutManager;


    private void initViews() {
        // The empty layout shows this message (no device bound yet) when there is nothing to list.
        getEmptyLayout().setEmptyMessage("暂未绑定设备");

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        lvDeviceList.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that item changes never alter its own size, so it can skip a full
        // relayout on updates.
        lvDeviceList.setHasFixedSize(true);

        // A null list from AuthLive is replaced by an empty one, so the adapter and the click
        // handler always get a non-null list.
        bindDevices = AuthLive.getInstance().getBindDevices();
        if (bindDevices == null)
            bindDevices = new ArrayList<>();

        adapter = new DeviceListAdapter(this, bindDevices, new DeviceListAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(int position) {
                DeviceInfo currentDevice = AuthLive.getInstance().getCurrentDevice();

                // With no current device set, every tap is ignored, including taps on rows that
                // could be chosen.
                if(currentDevice == null){
                    return;
                }

                // Devices are matched by serial number, so a tap on the row that is already
                // current does nothing.
                if (!bindDevices.get(position).getdSN().equals(currentDevice.getdSN())) {
                    // 切换到点击的设备
                    doSwitchDevice(bindDevices.get(position));
                }
            }
        });

        lvDeviceList.setAdapter(adapter);

    }

    /**
     * The device is stored as current before the event is sent, so it is already in AuthLive when
     * the event goes out.
     */
    private void doSwitchDevice(DeviceInfo deviceInfo) {
        // 切换设备
        AuthLive.getInstance().setCurrentDevice(deviceInfo);
        // 发送切换设备事件
        EventBusUtil.sendEvent(new Event<>(EventBusUtil.CHANGE_PIG_NAME));
        gotoMainActivity();
    }


    @OnClick({R.id.rl_layout})
    void rl_layout() {
        if (adapter != null) {
            try {
                // findViewByPosition returns null when the focused row is not laid out; the cast
                // or lookup that follows then throws, and the empty catch turns the tap into a
                // no-op.
                View convertView = linearLayoutManager.findViewByPosition(adapter.focusPosition);
                EditText et_name =  (EditText) convertView.findViewById(R.id.et_name);
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
                et_name.clearFocus();
            }catch (Exception e){}
        }
    }

    @Override
    protected void onToolbarLeftBack() {
        try {
            // The list is read fresh from AuthLive here, not from the field. Any failure, such as
            // no visible row or an index out of range, is swallowed, so super.onToolbarLeftBack
            // always runs.
            View convertView = linearLayoutManager.findViewByPosition(adapter.focusPosition);
            EditText et_name = (EditText) convertView.findViewById(R.id.et_name);
            List<DeviceInfo> bindDevices = AuthLive.getInstance().getBindDevices();
            // Example: if row 1 shows "Pig A" and the stored name is "Pig", updateFlyPig(1, "Pig
            // A") is called; if the texts are equal, nothing is saved.
            if (!et_name.getText().toString().equals(bindDevices.get(adapter.focusPosition).getdName())) {
                BaseApplication.getInstance().updateFlyPig(adapter.focusPosition, et_name.getText().toString());
            }
        }catch (Exception e){}

        super.onToolbarLeftBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the BACK key runs the same save check as the toolbar back; super.onKeyDown is
        // called for every key afterwards, whether or not the save succeeded.
        if (keyCode == KeyEvent.KEYCODE_BACK){
             try {
                 View convertView = linearLayoutManager.findViewByPosition(adapter.focusPosition);
                 EditText et_name = (EditText) convertView.findViewById(R.id.et_name);
                 List<DeviceInfo> bindDevices = AuthLive.getInstance().getBindDevices();
                 if (!et_name.getText().toString().equals(bindDevices.get(adapter.focusPosition).getdName())) {
                     BaseApplication.getInstance().updateFlyPig(adapter.focusPosition, et_name.getText().toString());
                 }
             }catch (Exception e){}
        }

        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Screen listing the device's alarms. refresh shows the loading state and requests GetAlarmList.
 * showAlarms parses the "alarms" value with Gson, fill derives the display text and the time until
 * the next ring, and the list is sorted before the adapter redraws. A row's switch sends SetAlarm
 * with the new on/off flag and restores the old flag on error; a tap opens AddAlarmActivity with
 * that alarm; a long press asks for confirmation before sending DeleteAlarm. A SET_ALARM_SUCCESS
 * event reloads the list, so saves from the edit screen appear here.
 */
package com.alderen.alpha1.flyingpig.main.found.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.data.model.AlarmModel;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.widget.StateView;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewImg;
import com.alderen.alpha1.flyingpig.widget.dialog.UbtDialog;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.suke.widget.SwitchButton;
import com.ubtech.utilcode.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闹钟列表：从设备读出闹钟，按下次响铃的先后排序；开关即时写回，长按删除，
 * “添加闹钟”打开 AddAlarmActivity，收到 10004（SET_ALARM_SUCCESS）时重新读取。
 */
public class AlarmListActivity extends BaseNewActivity {

    @BindView(R.id.rl_titlebar)
    SecondTitleBarViewImg rl_titlebar;
    @BindView(R.id.rl_recycler)
    RelativeLayout rl_recycler;
    @BindView(R.id.ll_add)
    LinearLayout ll_add;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Shared by the adapter and by the load, switch and delete paths; it is only replaced or
     * shrunk inside runOnUiThread blocks.
     */
    private final ArrayList<AlarmModel> mList = new ArrayList<>();
    private AlarmAdapter adapter;
    private final Gson gson = new Gson();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_alarm_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rl_titlebar.setTitleText(getString(R.string.alarm));
        rl_titlebar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initStateView(rl_recycler, false);
        mStateView.setEmptyResource(R.layout.adapter_alarm_empty);
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                refresh();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlarmAdapter();
        recycler.setAdapter(adapter);
        // First load; later loads come from retry and from SET_ALARM_SUCCESS.
        refresh();
    }

    @OnClick(R.id.ll_add)
    void ll_add() {
        startActivity(new Intent(this, AddAlarmActivity.class));
    }

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        // Only the alarm-saved code triggers a reload; other codes are left to the base class.
        if (event.getCode() == EventBusUtil.SET_ALARM_SUCCESS) {
            refresh();
        }
    }

    public void refresh() {
        mStateView.showLoading();
        // The list request carries an empty JSON object as its body.
        AlarmControl.control(AlarmControl.GET_ALARM_LIST, new JSONObject(), new TVSWrapBridge.TVSWrapCallback<String>() {
            @Override
            public void onError(int code) {
                // An error shows its code and switches to the retry state, leaving mList as it
                // was.
                runOnUiThread(() -> {
                    ToastUtils.showShortToast("获取闹钟失败，错误码：" + code);
                    mStateView.showRetry();
                });
            }

            @Override
            public void onSuccess(String result) {
                // Parsing and view updates happen on the UI thread, because they touch mList and
                // the adapter.
                runOnUiThread(() -> showAlarms(result));
            }
        });
    }

    private void showAlarms(String result) {
        List<AlarmModel> list = null;
        try {
            // A missing "alarms" key or unparsable JSON lands in the catch, which shows retry and
            // keeps the previous list.
            list = gson.fromJson(new JSONObject(result).getString("alarms"), new TypeToken<List<AlarmModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            mStateView.showRetry();
            return;
        }
        mList.clear();
        // Gson may return null; that is treated as no alarms and ends in the empty state.
        if (list != null) {
            // All alarms are measured against the same now, so their times until the next ring are
            // comparable.
            long now = System.currentTimeMillis();
            for (AlarmModel model : list) {
                fill(model, now);
                mList.add(model);
            }
        }
        // Uses AlarmModel's own ordering.
        Collections.sort(mList);
        adapter.notifyDataSetChanged();
        if (mList.isEmpty()) {
            mStateView.showEmpty();
        } else {
            mStateView.showContent();
        }
    }

    /**
     * 由云端字段算出显示用的时间、重复名称和排序用的 shortTime
     */
    static void fill(AlarmModel model, long now) {
        // time is the 24-hour form and amOrpm the 12-hour form with an English AM/PM marker; a
        // 19:05 start gives "19:05" and "07:05 PM".
        Date start = new Date(model.lStartTimeStamp);
        model.time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(start);
        model.amOrpm = new SimpleDateFormat("hh:mm a", Locale.US).format(start);
        // One-shot alarms show their year/month/day in place of a repeat name.
        model.repeatName = model.eRepeatType == AlarmControl.REPEAT_ONCE
                ? new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(start)
                : AlarmControl.repeatName(model.eRepeatType);
        model.detailTime = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(start);
        // Milliseconds from now until the next ring. A daily 07:00 alarm read at 06:30 gives
        // 1,800,000; a one-shot alarm already past gives a negative value.
        model.shortTime = AlarmControl.nextTime(model.lStartTimeStamp, model.eRepeatType, now) - now;
        model.repeatSort = model.eRepeatType;
    }

    /**
     * Only these four fields are sent to the device; the display fields computed by fill stay
     * local.
     */
    public static JSONObject toJson(AlarmModel model) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("lAlarmId", model.lAlarmId);
        body.put("lStartTimeStamp", model.lStartTimeStamp);
        body.put("eRepeatType", model.eRepeatType);
        body.put("select", model.select);
        return body;
    }

    /**
     * The model is updated before the call so the switch and the data agree at once. Only an error
     * restores the old value and redraws; success needs no further change.
     */
    private void switchAlarm(final AlarmModel model, final boolean on) {
        final int old = model.select;
        model.select = on ? 1 : 0;
        JSONObject body;
        try {
            body = toJson(model);
        } catch (JSONException e) {
            return;
        }
        AlarmControl.control(AlarmControl.SET_ALARM, body, new TVSWrapBridge.TVSWrapCallback<String>() {
            @Override
            public void onError(int code) {
                runOnUiThread(() -> {
                    model.select = old;
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShortToast("操作失败，错误码：" + code);
                });
            }

            @Override
            public void onSuccess(String result) {
            }
        });
    }

    private void deleteAlarm(final AlarmModel model) {
        SCADAHelper.recordEvent("app_alarm_delete");
        // Deletion is identified by lAlarmId alone.
        JSONObject body = new JSONObject();
        try {
            body.put("lAlarmId", model.lAlarmId);
        } catch (JSONException e) {
            return;
        }
        // The loading dialog stays up until either callback closes it.
        LoadingDialog.show(this);
        AlarmControl.control(AlarmControl.DELETE_ALARM, body, new TVSWrapBridge.TVSWrapCallback<String>() {
            @Override
            public void onError(int code) {
                runOnUiThread(() -> {
                    LoadingDialog.dismiss(AlarmListActivity.this);
                    ToastUtils.showShortToast("删除失败，错误码：" + code);
                });
            }

            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> {
                    LoadingDialog.dismiss(AlarmListActivity.this);
                    SCADAHelper.recordEvent("app_alarm_delete_success");
                    // Removes the model that the long-pressed row was bound to, then shows the
                    // empty state if it was the last one.
                    mList.remove(model);
                    adapter.notifyDataSetChanged();
                    if (mList.isEmpty()) {
                        mStateView.showEmpty();
                    }
                });
            }
        });
    }

    private class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmHolder> {

        @NonNull
        @Override
        public AlarmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlarmHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alarm, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final AlarmHolder holder, int position) {
            final AlarmModel model = mList.get(position);
            holder.tvTime.setText(model.time);
            holder.tvRepeat.setText(model.repeatName);
            // The old listener is detached before setChecked, so restoring a recycled row's state
            // does not send a SetAlarm for it.
            holder.sbSel.setOnCheckedChangeListener(null);
            holder.sbSel.setChecked(model.select == 1);
            holder.sbSel.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Each toggle is sent to the device immediately.
                    switchAlarm(model, isChecked);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AlarmListActivity.this, AddAlarmActivity.class);
                    // The model travels as a Parcelable extra; the edit screen then saves it under
                    // the same lAlarmId.
                    intent.putExtra(AddAlarmActivity.KEY_ALARM, model);
                    startActivity(intent);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletion only happens after the user confirms in this dialog.
                    new UbtDialog(AlarmListActivity.this).builder()
                            .setMsg("确定删除这个闹钟吗？")
                            .setNegativeButton("取消", view -> { })
                            .setPositiveButton("删除", view -> deleteAlarm(model))
                            .show();
                    // Returning true consumes the long press, so no tap handler runs after it.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class AlarmHolder extends RecyclerView.ViewHolder {
            TextView tvTime;
            TextView tvRepeat;
            SwitchButton sbSel;

            AlarmHolder(View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(R.id.tv_alarm_time);
                tvRepeat = itemView.findViewById(R.id.tv_alarm_repeat);
                sbSel = itemView.findViewById(R.id.sb_alarm_sel);
            }
        }
    }
}

/*
 * Lists the reminders stored on the device and lets the user add, edit or delete them. refresh
 * sends GET_REMINDER_LIST through AlarmControl, and showReminders parses the "reminders" field
 * with Gson into mList, sorts it by next occurrence and switches the StateView between loading,
 * retry, empty and content. The inner RemindAdapter reads mList directly. A tap opens
 * AddRemindActivity with that model, and a confirmed long press deletes the reminder on the device
 * and then from mList without reloading. Saving in AddRemindActivity posts ADD_REMIND_SUCCESS,
 * which triggers a full refresh here.
 */
package com.alderen.alpha1.flyingpig.main.found.remind;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.main.found.alarm.AlarmControl;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.widget.StateView;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewImg;
import com.alderen.alpha1.flyingpig.widget.dialog.UbtDialog;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
 * 日程提醒列表：从设备读出提醒，按时间先后列出，长按删除，“添加提醒”打开 AddRemindActivity，
 * 收到 10009（ADD_REMIND_SUCCESS）时重新读取。
 */
public class RemindActivity extends BaseNewActivity {

    /**
     * Shared with RemindAdapter; it is cleared and refilled but never replaced, so the adapter
     * always reads the same object.
     */
    private final ArrayList<RemindModel> mList = new ArrayList<>();
    private RemindAdapter adapter;
    /**
     * One instance reused for every parse.
     */
    private final Gson gson = new Gson();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_remind;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Needed so onReceiveEvent gets ADD_REMIND_SUCCESS from the editor.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecondTitleBarViewImg titleBar = findViewById(R.id.rl_titlebar);
        titleBar.setTitleText(getString(R.string.schedule_reminder));
        titleBar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemindActivity.this, AddRemindActivity.class));
            }
        });
        // Comes before the mStateView calls below and before the first refresh, which all use
        // mStateView.
        initStateView(findViewById(R.id.rl_recycler), false);
        mStateView.setEmptyResource(R.layout.adapter_remind_empty);
        // Retry simply runs the whole fetch again.
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                refresh();
            }
        });
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RemindAdapter();
        recycler.setAdapter(adapter);
        // Initial load; later loads come from retry and from the success event.
        refresh();
    }

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        if (event.getCode() == EventBusUtil.ADD_REMIND_SUCCESS) {
            refresh();
        }
    }

    public void refresh() {
        // Loading shows until a callback switches to retry, empty or content.
        mStateView.showLoading();
        AlarmControl.control(AlarmControl.GET_REMINDER_LIST, new JSONObject(), new TVSWrapBridge.TVSWrapCallback<String>() {
            @Override
            public void onError(int code) {
                runOnUiThread(() -> {
                    ToastUtils.showShortToast("获取提醒失败，错误码：" + code);
                    mStateView.showRetry();
                });
            }

            @Override
            public void onSuccess(String result) {
                // Parsing and binding run on the UI thread, since showReminders changes mList and
                // the adapter.
                runOnUiThread(() -> showReminders(result));
            }
        });
    }

    private void showReminders(String result) {
        List<RemindModel> list = null;
        try {
            // getString returns the field's value as text even when it is a JSON array, and Gson
            // then reads that text as a list of RemindModel.
            list = gson.fromJson(new JSONObject(result).getString("reminders"), new TypeToken<List<RemindModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always cleared first, so a failed parse also drops the old entries.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // Taken once so every comparison uses the same instant and the ordering stays consistent
        // for the whole sort.
        final long now = System.currentTimeMillis();
        // Soonest next occurrence first, as computed by AlarmControl.nextTime from each start time
        // and repeat type.
        Collections.sort(mList, (a, b) -> Long.compare(
                AlarmControl.nextTime(a.lStartTimeStamp, a.eRepeatType, now),
                AlarmControl.nextTime(b.lStartTimeStamp, b.eRepeatType, now)));
        adapter.notifyDataSetChanged();
        if (mList.isEmpty()) {
            mStateView.showEmpty();
        } else {
            mStateView.showContent();
        }
    }

    private void deleteRemind(final RemindModel model) {
        SCADAHelper.recordEvent("app_remind_delete");
        JSONObject body = new JSONObject();
        try {
            body.put("lReminderId", model.lReminderId);
        } catch (JSONException e) {
            return;
        }
        LoadingDialog.show(this);
        // Loading is dismissed in both callbacks; mList changes only on success.
        AlarmControl.control(AlarmControl.DELETE_REMINDER, body, new TVSWrapBridge.TVSWrapCallback<String>() {
            @Override
            public void onError(int code) {
                runOnUiThread(() -> {
                    LoadingDialog.dismiss(RemindActivity.this);
                    ToastUtils.showShortToast("删除失败，错误码：" + code);
                });
            }

            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> {
                    LoadingDialog.dismiss(RemindActivity.this);
                    SCADAHelper.recordEvent("app_remind_delete_success");
                    // RemindModel does not override equals, so this removes by identity. It works
                    // because model is the instance taken from mList, and it removes nothing if a
                    // refresh has replaced the entries in the meantime.
                    mList.remove(model);
                    adapter.notifyDataSetChanged();
                    // Only the empty case needs a state change; the content view is already
                    // showing otherwise.
                    if (mList.isEmpty()) {
                        mStateView.showEmpty();
                    }
                });
            }
        });
    }

    private class RemindAdapter extends RecyclerView.Adapter<RemindAdapter.RemindHolder> {
        /**
         * Created once per adapter and reused on every bind.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);

        @NonNull
        @Override
        public RemindHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RemindHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_remind, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RemindHolder holder, int position) {
            final RemindModel model = mList.get(position);
            holder.tvNote.setText(model.strNote);
            // One-off reminders show the full date and time; repeating ones show the repeat name
            // plus only the HH:mm time of the start.
            String when = model.eRepeatType == AlarmControl.REPEAT_ONCE
                    ? format.format(new Date(model.lStartTimeStamp))
                    : AlarmControl.repeatName(model.eRepeatType) + " " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(model.lStartTimeStamp));
            holder.tvTime.setText(when);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RemindActivity.this, AddRemindActivity.class);
                    // Passing the model makes AddRemindActivity open in edit mode with that
                    // reminder's values.
                    intent.putExtra(AddRemindActivity.KEY_REMIND, model);
                    startActivity(intent);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletion runs only after the user confirms; the cancel button does nothing.
                    new UbtDialog(RemindActivity.this).builder()
                            .setMsg("确定删除这条提醒吗？")
                            .setNegativeButton("取消", view -> { })
                            .setPositiveButton("删除", view -> deleteRemind(model))
                            .show();
                    // Consumes the long press so the tap handler does not also run.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class RemindHolder extends RecyclerView.ViewHolder {
            TextView tvNote;
            TextView tvTime;

            RemindHolder(View itemView) {
                super(itemView);
                tvNote = itemView.findViewById(R.id.tv_remind_note);
                tvTime = itemView.findViewById(R.id.tv_remind_time);
            }
        }
    }
}

/*
 * Builds one reminder from four wheels and a note, and sends it to the device as a SET_REMINDER
 * command through AlarmControl. When a reminder is passed in, onCreate seeds the wheels, note and
 * repeat type from it; otherwise the time wheels start at the current time. The hour wheel is
 * 12-hour beside an AM/PM wheel: showTime displays it that way, and pickedHour turns it back into
 * a 24-hour value for AddAlarmActivity.pickedTime. The device callbacks do their UI work through
 * runOnUiThread.
 */
package com.alderen.alpha1.flyingpig.main.found.remind;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.main.found.alarm.AddAlarmActivity;
import com.alderen.alpha1.flyingpig.main.found.alarm.AlarmControl;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.ubtech.utilcode.utils.ToastUtils;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/编辑日程提醒：滚轮选日期、上午/下午、时（1-12）、分，填写提醒内容，选择重复，
 * 保存写到设备并发出 10009（ADD_REMIND_SUCCESS）。Intent 带 KEY_REMIND 时为编辑。
 */
public class AddRemindActivity extends BaseNewActivity {

    public static final String KEY_REMIND = "remind";
    /**
     * Checked only in save; the text field itself lets longer text be typed.
     */
    private static final int MAX_NOTE = 50;

    @BindView(R.id.loopView_date)
    LoopView loopView_date;
    @BindView(R.id.loopView_am)
    LoopView loopView_am;
    @BindView(R.id.loopView_hour)
    LoopView loopView_hour;
    @BindView(R.id.loopView_minute)
    LoopView loopView_minute;
    @BindView(R.id.ed_msg)
    EditText ed_msg;
    @BindView(R.id.tv_cycle)
    TextView tv_cycle;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_center)
    TextView tv_center;

    /**
     * Null when adding, which makes save send reminder id 0.
     */
    private RemindModel mRemind;
    /**
     * Also the checked index in the repeat dialog, whose chosen index becomes the new value, so
     * repeat types line up with positions in REPEAT_NAMES.
     */
    private int mRepeatType = AlarmControl.REPEAT_ONCE;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_remind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRemind = getIntent().getParcelableExtra(KEY_REMIND);
        tv_center.setText(mRemind == null ? "添加提醒" : "编辑提醒");
        // Date items start from today; setNotLoop stops the wheel from wrapping from the last date
        // back to the first.
        loopView_date.setItems(AddAlarmActivity.dateItems(System.currentTimeMillis()));
        loopView_date.setNotLoop();
        loopView_am.setItems(new ArrayList<>(Arrays.asList("上午", "下午")));
        loopView_am.setNotLoop();
        // Hour items run 1 to 12, so index = hour - 1; minute items run 0 to 59, so index =
        // minute.
        loopView_hour.setItems(AddAlarmActivity.numbers(1, 12));
        loopView_minute.setItems(AddAlarmActivity.numbers(0, 59));

        Calendar time = Calendar.getInstance();
        if (mRemind != null) {
            time.setTimeInMillis(mRemind.lStartTimeStamp);
            mRepeatType = mRemind.eRepeatType;
            ed_msg.setText(mRemind.strNote);
            // Clamps the day offset into the wheel's range: a negative offset opens on index 0,
            // and one above DATE_COUNT - 1 opens on the last date.
            loopView_date.setInitPosition(Math.max(0, Math.min(AddAlarmActivity.DATE_COUNT - 1,
                    AddAlarmActivity.daysFromToday(mRemind.lStartTimeStamp))));
        }
        int hour = time.get(Calendar.HOUR_OF_DAY);
        // Hour 0 selects AM and index 11; hour 12 selects PM and index 11; hour 13 selects PM and
        // index 0.
        loopView_am.setInitPosition(hour < 12 ? 0 : 1);
        // 0 点和 12 点显示为 12
        loopView_hour.setInitPosition((hour % 12 == 0 ? 12 : hour % 12) - 1);
        loopView_minute.setInitPosition(time.get(Calendar.MINUTE));
        // Only the time wheels refresh tv_time; it shows no date, so the date wheel needs no
        // listener.
        loopView_am.setListener(index -> showTime());
        loopView_hour.setListener(index -> showTime());
        loopView_minute.setListener(index -> showTime());
        tv_cycle.setText(AlarmControl.repeatName(mRepeatType));
        showTime();
    }

    /**
     * 滚轮当前的 24 小时制小时
     */
    private int pickedHour() {
        // Index 11 gives 12, and 12 % 12 = 0, so 12 AM maps to 0 and 12 PM to 12; index 0 with PM
        // gives 1 + 12 = 13.
        int hour12 = loopView_hour.getSelectedItem() + 1;
        return hour12 % 12 + (loopView_am.getSelectedItem() == 1 ? 12 : 0);
    }

    private void showTime() {
        // Shows the 12-hour value with a two-digit hour and minute, e.g. the PM label followed by
        // 01:05 for hour index 0 and minute 5.
        tv_time.setText(String.format(Locale.CHINA, "%s %02d:%02d",
                loopView_am.getSelectedItem() == 0 ? "上午" : "下午",
                loopView_hour.getSelectedItem() + 1, loopView_minute.getSelectedItem()));
    }

    private void chooseRepeat() {
        new AlertDialog.Builder(this)
                .setTitle("重复")
                .setSingleChoiceItems(AlarmControl.REPEAT_NAMES, mRepeatType, (dialog, which) -> {
                    mRepeatType = which;
                    tv_cycle.setText(AlarmControl.repeatName(mRepeatType));
                    // Also posts ADD_REMIND_REPEAT_SUCCESS after every choice in the dialog.
                    EventBusUtil.sendEvent(new Event(EventBusUtil.ADD_REMIND_REPEAT_SUCCESS));
                    dialog.dismiss();
                })
                .show();
    }

    @OnClick({R.id.tv_right, R.id.rl_recount, R.id.tv_left})
    void rl_recount(View view) {
        // One handler serves the save, repeat and back views, told apart by view id.
        switch (view.getId()) {
            case R.id.tv_right:
                save();
                break;
            case R.id.rl_recount:
                chooseRepeat();
                break;
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void save() {
        // The note is trimmed before both checks, so spaces alone count as empty and surrounding
        // spaces do not count toward MAX_NOTE.
        String note = ed_msg.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            ToastUtils.showShortToast("请输入提醒内容");
            return;
        }
        if (note.length() > MAX_NOTE) {
            ToastUtils.showShortToast("提醒内容不能超过" + MAX_NOTE + "个字");
            return;
        }
        long start = AddAlarmActivity.pickedTime(loopView_date.getSelectedItem(), pickedHour(), loopView_minute.getSelectedItem());
        // Only one-off reminders must lie in the future; a repeating reminder may keep a start
        // time that has already passed.
        if (mRepeatType == AlarmControl.REPEAT_ONCE && start <= System.currentTimeMillis()) {
            ToastUtils.showShortToast("提醒时间已过，请重新选择");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // 0 when adding; the existing id when editing.
            body.put("lReminderId", mRemind == null ? 0 : mRemind.lReminderId);
            body.put("lStartTimeStamp", start);
            body.put("eRepeatType", mRepeatType);
            body.put("strNote", note);
        } catch (JSONException e) {
            return;
        }
        SCADAHelper.recordEvent("app_remind_save");
        // Dismissed in both callbacks before their toast.
        LoadingDialog.show(this);
        AlarmControl.control(AlarmControl.SET_REMINDER, body, new TVSWrapBridge.TVSWrapCallback<String>() {
            @Override
            public void onError(int code) {
                runOnUiThread(() -> {
                    LoadingDialog.dismiss(AddRemindActivity.this);
                    ToastUtils.showShortToast("保存失败，错误码：" + code);
                });
            }

            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> {
                    LoadingDialog.dismiss(AddRemindActivity.this);
                    SCADAHelper.recordEvent("app_remind_save_success");
                    ToastUtils.showShortToast("保存成功");
                    // RemindActivity reloads its list when it receives this event.
                    EventBusUtil.sendEvent(new Event(EventBusUtil.ADD_REMIND_SUCCESS));
                    finish();
                });
            }
        });
    }
}

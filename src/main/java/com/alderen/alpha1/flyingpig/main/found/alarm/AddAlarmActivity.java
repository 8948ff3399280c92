/*
 * Screen for creating or editing one alarm. onCreate fills three wheels: 30 day labels starting
 * with today, hours 00–23 and minutes 00–59. If an AlarmModel arrives under KEY_ALARM, the wheels
 * move to its day and time and its repeat type is taken; otherwise they show the current hour and
 * minute. The repeat choice lives in mRepeatType and is mirrored into mRepeats and the cycle
 * label. Saving turns the wheel indexes into a timestamp with pickedTime, rejects a one-shot time
 * that has passed, and sends the alarm through AlarmControl. On success it posts SET_ALARM_SUCCESS
 * and closes.
 */
package com.alderen.alpha1.flyingpig.main.found.alarm;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.data.model.AlarmModel;
import com.alderen.alpha1.flyingpig.data.model.RepeatModel;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.ubtech.utilcode.utils.ToastUtils;
import com.weigan.loopview.LoopView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * 添加/编辑闹钟：滚轮选日期（今天起 30 天）、时、分，“重复”选择只响一次/每天/工作日/周末，
 * 右上保存写到设备并发出 10004（SET_ALARM_SUCCESS），左上取消。Intent 带 KEY_ALARM 时为编辑。
 */
public class AddAlarmActivity extends BaseNewActivity {

    public static final String KEY_ALARM = "alarm";
    /**
     * Number of selectable days; the date wheel index is also the day offset from today that
     * pickedTime adds.
     */
    public static final int DATE_COUNT = 30;

    @BindView(R.id.loopView_date)
    LoopView loopView_date;
    @BindView(R.id.loopView_hour)
    LoopView loopView_hour;
    @BindView(R.id.loopView_minute)
    LoopView loopView_minute;
    @BindView(R.id.tv_cycle)
    TextView tv_cycle;
    @BindView(R.id.tv_center)
    TextView tv_center;

    private AlarmModel mAlarm;
    /**
     * One entry per repeat type, whose repeatType equals its index in REPEAT_NAMES, so a dialog
     * index maps directly to a type.
     */
    private final List<RepeatModel> mRepeats = new ArrayList<>();
    /**
     * A new alarm starts as one-shot. This field is the current choice, and showRepeat rebuilds
     * the select flags in mRepeats from it.
     */
    private int mRepeatType = AlarmControl.REPEAT_ONCE;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_alarm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when adding. When editing, the alarm's id is reused on save; a new alarm is sent
        // with id 0.
        mAlarm = getIntent().getParcelableExtra(KEY_ALARM);
        tv_center.setText(mAlarm == null ? "添加闹钟" : "编辑闹钟");
        for (int i = 0; i < AlarmControl.REPEAT_NAMES.length; i++) {
            RepeatModel repeat = new RepeatModel();
            repeat.name = AlarmControl.REPEAT_NAMES[i];
            repeat.repeatType = i;
            mRepeats.add(repeat);
        }
        loopView_date.setItems(dateItems(System.currentTimeMillis()));
        // The date wheel does not wrap, so scrolling past the 30th day does not return to today.
        loopView_date.setNotLoop();
        loopView_hour.setItems(numbers(0, 23));
        loopView_minute.setItems(numbers(0, 59));

        Calendar time = Calendar.getInstance();
        if (mAlarm != null) {
            time.setTimeInMillis(mAlarm.lStartTimeStamp);
            mRepeatType = mAlarm.eRepeatType;
            // The alarm's day offset is clamped to the wheel range: an alarm dated yesterday shows
            // at index 0 (today), and one 45 days ahead shows at index 29.
            loopView_date.setInitPosition(Math.max(0, Math.min(DATE_COUNT - 1, daysFromToday(mAlarm.lStartTimeStamp))));
        }
        // The hour and minute lists start at 0, so each index equals its value. Without an alarm
        // these are the current hour and minute.
        loopView_hour.setInitPosition(time.get(Calendar.HOUR_OF_DAY));
        loopView_minute.setInitPosition(time.get(Calendar.MINUTE));
        showRepeat();
    }

    /**
     * Returns zero-padded two-digit labels from `from` to `to` inclusive; for example, numbers(0,
     * 23) gives 24 entries, "00" to "23".
     */
    public static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.CHINA, "%02d", i));
        }
        return list;
    }

    /**
     * The first two entries are labelled today and tomorrow. Later entries show month, day and
     * weekday, and the calendar advances one day per entry, so month ends roll over correctly.
     */
    public static List<String> dateItems(long now) {
        List<String> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        for (int i = 0; i < DATE_COUNT; i++) {
            list.add(i == 0 ? "今天" : i == 1 ? "明天" : format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    public static int daysFromToday(long time) {
        Calendar today = startOfDay(System.currentTimeMillis());
        Calendar day = startOfDay(time);
        // Both ends are at midnight, so the gap is whole days unless a daylight saving change
        // makes a day 23 or 25 hours long. Rounding absorbs that: 47 hours is 47/24 ≈ 1.96, which
        // rounds to 2. Past days give negative values.
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
    }

    /**
     * Returns a new Calendar set to 00:00:00.000 local time on the day that contains the given
     * instant.
     */
    public static Calendar startOfDay(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * 第 dateIndex 天（0 为今天）的 hour:minute
     */
    public static long pickedTime(int dateIndex, int hour, int minute) {
        // Seconds and milliseconds are already zero from startOfDay, so the result falls exactly
        // on the minute; for example, pickedTime(1, 7, 30) gives tomorrow at 07:30:00.000.
        Calendar day = startOfDay(System.currentTimeMillis());
        day.add(Calendar.DAY_OF_MONTH, dateIndex);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        return day.getTimeInMillis();
    }

    private void showRepeat() {
        // An out-of-range type is shown with the one-shot label, via repeatName.
        tv_cycle.setText(AlarmControl.repeatName(mRepeatType));
        for (RepeatModel repeat : mRepeats) {
            repeat.select = repeat.repeatType == mRepeatType;
        }
    }

    private void chooseRepeat() {
        String[] names = new String[mRepeats.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mRepeats.get(i).name;
        }
        // The preselected item is mRepeatType itself, which works because the list order matches
        // the type numbers.
        new AlertDialog.Builder(this)
                .setTitle("重复")
                .setSingleChoiceItems(names, mRepeatType, (dialog, which) -> {
                    // Picking an item applies it and closes the dialog at once; there is no
                    // confirm step.
                    mRepeatType = mRepeats.get(which).repeatType;
                    showRepeat();
                    dialog.dismiss();
                })
                .show();
    }

    @OnClick({R.id.rl_recount, R.id.tv_left, R.id.tv_right})
    void rl_recount(View view) {
        switch (view.getId()) {
            case R.id.rl_recount:
                chooseRepeat();
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // getSelectedItem returns the wheel index, which here equals the day offset, the hour and
        // the minute.
        long start = pickedTime(loopView_date.getSelectedItem(), loopView_hour.getSelectedItem(), loopView_minute.getSelectedItem());
        // Only one-shot alarms must lie in the future. A repeating alarm at an already passed time
        // is accepted; for display, AlarmControl.nextTime uses only its time of day.
        if (mRepeatType == AlarmControl.REPEAT_ONCE && start <= System.currentTimeMillis()) {
            ToastUtils.showShortToast("闹钟时间已过，请重新选择");
            return;
        }
        AlarmModel alarm = new AlarmModel();
        alarm.lAlarmId = mAlarm == null ? 0 : mAlarm.lAlarmId;
        alarm.lStartTimeStamp = start;
        alarm.eRepeatType = mRepeatType;
        // Both new and edited alarms are saved switched on.
        alarm.select = 1;
        SCADAHelper.recordEvent("app_alarm_save");
        LoadingDialog.show(this);
        try {
            // Both callbacks switch to the UI thread before closing the loading dialog, showing a
            // toast or finishing.
            AlarmControl.control(AlarmControl.SET_ALARM, AlarmListActivity.toJson(alarm), new TVSWrapBridge.TVSWrapCallback<String>() {
                @Override
                public void onError(int code) {
                    runOnUiThread(() -> {
                        LoadingDialog.dismiss(AddAlarmActivity.this);
                        ToastUtils.showShortToast("保存失败，错误码：" + code);
                    });
                }

                @Override
                public void onSuccess(String result) {
                    runOnUiThread(() -> {
                        LoadingDialog.dismiss(AddAlarmActivity.this);
                        SCADAHelper.recordEvent("app_alarm_save_success");
                        ToastUtils.showShortToast("保存成功");
                        // AlarmListActivity listens for this code and reloads its list.
                        EventBusUtil.sendEvent(new Event(EventBusUtil.SET_ALARM_SUCCESS));
                        finish();
                    });
                }
            });
        } catch (JSONException e) {
            // If the request body cannot be built, only the loading dialog is closed: nothing is
            // sent and no message is shown.
            LoadingDialog.dismiss(this);
        }
    }
}

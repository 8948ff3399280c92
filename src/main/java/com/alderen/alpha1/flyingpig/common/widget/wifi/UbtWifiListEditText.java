/*
 * Vertical compound view built in code: a row with an EditText and an arrow toggle, with a hidden
 * list of rows below. Scan results enter through addWifiLsit2List into mWifiList, kept unique by
 * ssid and sorted by rssi, and every change rebuilds the row views through renderList. Opening the
 * list with the arrow empties mWifiList, so each opening starts with no rows until new results
 * arrive. Tapping a row records mSelected, writes its display name into the field and closes the
 * list; getText then maps that name back to the ssid.
 */
package com.alderen.alpha1.flyingpig.common.widget.wifi;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alderen.alpha1.flyingpig.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi 名输入框：可手输，也可展开飞小猪扫描到的列表（按信号强弱，同名只留一个）选择。
 * 展开/收起回调 onShow，选中回调 onChange；getText 对选中的条目返回其 ssid。
 */
public class UbtWifiListEditText extends LinearLayout {
    private final EditText mEditText;
    private final TextView mArrow;
    private final LinearLayout mListLayout;
    /**
     * Unique by ssid and ordered by rssi from strongest down; entries with equal rssi stay in
     * arrival order.
     */
    private final List<UbtWifiInfo> mWifiList = new ArrayList<>();
    /**
     * Counts only while the field text still equals its display name; setWifi clears it.
     */
    private UbtWifiInfo mSelected;
    private IWifiListCallback mCallback;
    private boolean mShowing;

    public interface IWifiListCallback {
        void onChange(String wifi);

        void onShow(boolean isShow);
    }

    public interface IFetchFailedCallback {
        void onRetry();
    }

    public UbtWifiListEditText(Context context) {
        this(context, null);
    }

    public UbtWifiListEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setHint(R.string.core_wifi_name_hint);
        row.addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mArrow = new TextView(context);
        mArrow.setText("▼");
        mArrow.setPadding(dp(12), dp(8), dp(12), dp(8));
        mArrow.setOnClickListener(v -> showList(!mShowing));
        row.addView(mArrow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(VERTICAL);
        mListLayout.setVisibility(GONE);
        addView(mListLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setWifiCallback(IWifiListCallback callback) {
        mCallback = callback;
    }

    /** 填入一个 Wi-Fi 名（如手机当前连接的） */
    public void setWifi(String wifi) {
        // Clearing the selection makes getText return the typed text even if it matches an earlier
        // row's display name.
        mSelected = null;
        mEditText.setText(wifi == null ? "" : wifi);
    }

    /** 选中列表条目且未改动时为其 ssid，否则为输入的文字 */
    public String getText() {
        String text = mEditText.getText().toString();
        // Example: a row with ssid "x1" and display name "Home" is picked; field "Home" gives
        // "x1", and after editing to "Home2" it gives "Home2".
        if (mSelected != null && text.equals(mSelected.getDisplaySsid())) {
            return mSelected.getSsid();
        }
        return text;
    }

    /** 收到一个扫描结果：同名保留信号更强的，按信号从强到弱排列 */
    public void addWifiLsit2List(UbtWifiInfo info) {
        // Entries without an ssid are dropped because the ssid is the key used to find duplicates.
        if (info == null || TextUtils.isEmpty(info.getSsid())) {
            return;
        }
        for (int i = 0; i < mWifiList.size(); i++) {
            if (mWifiList.get(i).getSsid().equals(info.getSsid())) {
                // An equal or weaker duplicate is ignored; a stronger one removes the old entry so
                // it can be reinserted at its new place, for example an existing -60 replaced by a
                // new -50.
                if (mWifiList.get(i).getRssi() >= info.getRssi()) {
                    return;
                }
                mWifiList.remove(i);
                break;
            }
        }
        int index = 0;
        // The new entry goes after every entry at least as strong; for example, with -40, -60, -60
        // a new -60 lands at index 3.
        while (index < mWifiList.size() && mWifiList.get(index).getRssi() >= info.getRssi()) {
            index++;
        }
        mWifiList.add(index, info);
        // Every accepted result rebuilds all row views, whether or not the list is showing.
        renderList(null);
    }

    /** 取列表失败：列表里显示一行“获取失败，点击重试” */
    public void fetchWifiFailured(IFetchFailedCallback callback) {
        // The retry row appears only when mWifiList is empty; otherwise this just redraws the
        // current rows.
        renderList(callback);
    }

    private void showList(boolean show) {
        mShowing = show;
        mListLayout.setVisibility(show ? VISIBLE : GONE);
        mArrow.setText(show ? "▲" : "▼");
        if (show) {
            // Opening discards earlier results; callers learn of the opening through onShow(true)
            // and can start a new scan that refills the list.
            mWifiList.clear();
            renderList(null);
        }
        if (mCallback != null) {
            mCallback.onShow(show);
        }
    }

    private void renderList(IFetchFailedCallback failed) {
        // Rebuilt from scratch each time, which also removes any earlier retry row.
        mListLayout.removeAllViews();
        for (UbtWifiInfo info : mWifiList) {
            TextView item = newRow(info.getDisplaySsid());
            // The lambda captures this row's info, so each click selects its own entry.
            item.setOnClickListener(v -> {
                mSelected = info;
                mEditText.setText(info.getDisplaySsid());
                // Closing fires onShow(false) before onChange reports the chosen ssid.
                showList(false);
                if (mCallback != null) {
                    mCallback.onChange(info.getSsid());
                }
            });
            mListLayout.addView(item);
        }
        if (failed != null && mWifiList.isEmpty()) {
            TextView retry = newRow(getResources().getString(R.string.core_wifi_fetch_fail));
            retry.setOnClickListener(v -> {
                // Rows are cleared before onRetry so the failure row disappears at once; a later
                // addWifiLsit2List or fetchWifiFailured draws the list again.
                mListLayout.removeAllViews();
                failed.onRetry();
            });
            mListLayout.addView(retry);
        }
    }

    private TextView newRow(String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(Color.parseColor("#333333"));
        item.setPadding(dp(12), dp(10), dp(12), dp(10));
        return item;
    }
}

/*
 * Shows the bound devices as rows, each with an editable name, a serial-number line and a red dot
 * marking the currently selected device. A row click is passed to the supplied OnItemClickListener
 * with its position. When a name field loses focus with changed text, updateFlyPig sends the new
 * name through UpdateFlyPigProxy. On success it writes the name into AuthLive's bound-device list,
 * refreshes the rows and, if the row is the current device, updates that device and broadcasts
 * CHANGE_PIG_NAME. Name input is limited to letters, digits and CJK ideographs, up to 16
 * characters.
 */
package com.alderen.alpha1.flyingpig.main.device;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.config.UpdateFlyPigProxy;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.ubtech.utilcode.utils.ToastUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Holder> {
    private List<DeviceInfo> list;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Position of the row whose name field last gained focus, or -1 until any field has focus.
     */
    public int focusPosition = -1;

    public DeviceListAdapter(Context context, List<DeviceInfo> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final DeviceInfo info = list.get(position);
        // Holders are recycled with the previous row's filters still attached, so they are cleared
        // before setText to let the stored name in unfiltered and untruncated; the filters are
        // attached again below.
        holder.et_name.setFilters(new InputFilter[0]);
        holder.et_name.setText(info.getdName());
        holder.tv_dsn.setText(context.getResources().getString(R.string.serial_no, info.getdSN()));

        DeviceInfo currentDeviceInfo = AuthLive.getInstance().getCurrentDevice();
        // Rows are matched to the current device by serial number, not by object identity.
        if (currentDeviceInfo != null && info.getdSN().equals(currentDeviceInfo.getdSN())) {
            holder.iv_red_point.setVisibility(View.VISIBLE);
        } else {
            holder.iv_red_point.setVisibility(View.GONE);
        }

        // Replaces any listener from an earlier bind. Gaining focus records the row; losing it
        // sends an update only when the text differs from the stored name, so a focus change with
        // no edit makes no request.
        holder.et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) { // 此处为得到焦点时的处理内容
                    Log.i("hdf", "获取焦点");
                    focusPosition = position;
                } else { // 此处为失去焦点时的处理内容
                    if (!holder.et_name.getText().toString().equals(info.getdName())) {
                        updateFlyPig(position, holder.et_name.getText().toString());
                    }
                    Log.i("hdf", "失去焦点");

                }
            }
        });

        // Rejects the whole inserted chunk unless every character matches, e.g. typing "a" is kept
        // but pasting "ab!" inserts nothing.
        InputFilter filter = new InputFilter() {
            Pattern p = Pattern.compile("[a-zA-Z|\u4E00-\u9FA5|1234567890]+");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher m = p.matcher(source);
                if (!m.matches()) {
                    return "";
                }
                return source;
            }
        };

        // Caps the field at 16 characters, counted after the character filter has run.
        InputFilter lengthfilter = new InputFilter.LengthFilter(16);

// 设置多个过滤器，以数组形式传入。
        holder.et_name.setFilters(new InputFilter[]{filter, lengthfilter});

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onitemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Builds the update request from the row's stored Bluetooth name, hardware and software
     * versions and serial, with only the name replaced.
     */
    private void updateFlyPig(final int position, final String name) {
        DeviceInfo info = list.get(position);
        String btName = info.getBluetoothName();
        String hardVesion = info.getdHardVersion();
        String softVersion = info.getdSoftVersion();
        String dsn = info.getdSN();
        UpdateFlyPigProxy proxy = new UpdateFlyPigProxy();

        proxy.updateFlyPig(btName, hardVesion, softVersion, name, dsn, new UpdateFlyPigProxy.UpdateFlyPigCallback() {
            @Override
            public void onError(String msg) {
                // Both callbacks post to the main looper so the toast and adapter refresh run on
                // the UI thread, whichever thread the proxy calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UbtLog.d("ConfigWifiActivity", "ConfigWifiActivity|updateFlyPig|onError:" + msg);
                            ToastUtils.showShortToast("修改失败");
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UbtLog.d("ConfigWifiActivity", "ConfigWifiActivity|updateFlyPig|onSuccess:" + result);
                            // The new name is written to AuthLive's bound-device list at the same
                            // position, and notifyDataSetChanged redraws every row from the
                            // adapter's list.
                            List<DeviceInfo> list = AuthLive.getInstance().getBindDevices();
                            list.get(position).setdName(name);
                            notifyDataSetChanged();
                            // Only when the renamed row is the selected device are its cached name
                            // and other screens, through the event, updated.
                            if (AuthLive.getInstance().getCurrentDevice().getdSN().equals(list.get(position).getdSN())) {
                                AuthLive.getInstance().getCurrentDevice().setdName(name);
                                EventBusUtil.sendEvent(new Event<>(EventBusUtil.CHANGE_PIG_NAME));
                            }

                        } catch (Exception e) {
                        }
                    }
                });

            }
        });
    }

    /**
     * Hides the soft keyboard through the window token of the activity's decor view, so the
     * context passed to the constructor must be an Activity.
     */
    public void clearFouc() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }


    /**
     * Looks up the row's three views once per inflated item so bind does not search the layout
     * again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private TextView tv_dsn;
        private ImageView iv_red_point;
        private EditText et_name;

        public Holder(View itemView) {
            super(itemView);
            tv_dsn = (TextView) itemView.findViewById(R.id.tv_dsn);
            iv_red_point = (ImageView) itemView.findViewById(R.id.iv_red_point);
            et_name = (EditText) itemView.findViewById(R.id.et_name);
        }
    }

    public interface OnItemClickListener {
        void onitemClick(int position);
    }


}

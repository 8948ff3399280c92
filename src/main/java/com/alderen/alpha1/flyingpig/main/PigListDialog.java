/*
 * Dialog that lists nearby robots found by a Bluetooth LE scan. Showing it starts a scan and
 * dismissing it stops one. Each scan clears the list and arms a timeout SCAN_PERIOD later that
 * ends the scan and, if nothing was found, calls onNoDevice. Results from mScanListener are posted
 * to the main thread and merged into mDevices by MAC address, and the inner adapter renders that
 * list. Tapping a row hands its current position and device to the listener, while the title and
 * rescan button follow mScanning.
 */
package com.alderen.alpha1.flyingpig.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.velrerix.blelib.ScanListener;
import com.velrerix.blelib.UbtBleDevice;
import com.velrerix.blelib.UbtBleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近猪小飞列表：显示时开始蓝牙扫描，扫描到的设备按 MAC 去重列出，点击子项回调给调用方；
 * 一个扫描周期内没有发现设备则回调 onNoDevice。
 */
public class PigListDialog extends PigDialog {

    /**
     * 一个扫描周期（毫秒）
     */
    private static final long SCAN_PERIOD = 10 * 1000;

    private View mContentView;
    private TextView mTvTitle;
    private TextView mTvRescan;
    private PigListAdapter mAdapter;
    /**
     * Shared by the dialog and the adapter; scan results reach it only through posts to the main
     * looper, so it is changed on the main thread.
     */
    private final List<UbtBleDevice> mDevices = new ArrayList<>();
    private OnPigListItemClickListener mListener;
    /**
     * Main-looper handler used both for the scan timeout and for delivering found devices, so
     * removeCallbacks in scanLeDevice can cancel a pending timeout.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set from the start of a scan until it is stopped. stopScan is only called while it is set,
     * so a later stop (for example dismiss after the timeout) does not call stopScan again.
     */
    private boolean mScanning = false;

    /**
     * Fires SCAN_PERIOD after a scan starts and stops it first, so the title already shows the
     * final state when onNoDevice is reported for an empty list.
     */
    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            scanLeDevice(false);
            if (mDevices.isEmpty() && mListener != null) {
                mListener.onNoDevice();
            }
        }
    };

    private final ScanListener mScanListener = new ScanListener() {
        @Override
        public void onDeviceFound(final UbtBleDevice newDevice) {
            // Posting moves the list and adapter updates onto the main thread, whichever thread
            // reports the device.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    addDevice(newDevice);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
        }
    };

    public PigListDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_pig_list, null);
        mTvTitle = mContentView.findViewById(R.id.tv_pig_list_title);
        mTvRescan = mContentView.findViewById(R.id.tv_pig_list_rescan);
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_pig_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new PigListAdapter();
        recyclerView.setAdapter(mAdapter);
        mTvRescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rescan empties the list and restarts a full scan period.
                scanLeDevice(true);
            }
        });
        setContentView(mContentView);
    }

    public void setBluetoothItemClickListener(OnPigListItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 对话框的根视图，父容器是 Dialog 的 content FrameLayout
     */
    public View getContentView() {
        return mContentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside do not close the dialog, so it closes through dismiss, which also stops the
        // scan.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Every show starts a fresh scan with an empty list.
        super.show();
        scanLeDevice(true);
    }

    @Override
    public void dismiss() {
        // Stopping before super.dismiss ends the scan and drops any pending timeout, so onNoDevice
        // cannot fire after the dialog has closed.
        scanLeDevice(false);
        super.dismiss();
    }

    /**
     * @param enable true 清空列表并开始一个扫描周期，false 停止扫描
     */
    public void scanLeDevice(boolean enable) {
        // Any pending timeout is removed first. A stop therefore cancels the old timeout, and a
        // new scan gets a full period: restarting 4 s into a scan moves its end to 10 s after the
        // restart.
        mHandler.removeCallbacks(mScanTimeout);
        if (enable) {
            mDevices.clear();
            mAdapter.notifyDataSetChanged();
            mScanning = true;
            updateTitle();
            // 扫描已按机器人的服务 UUID 过滤，名字不再过滤
            UbtBleManager.getInstance().startScan(null, mScanListener);
            mHandler.postDelayed(mScanTimeout, SCAN_PERIOD);
        } else {
            if (mScanning) {
                mScanning = false;
                UbtBleManager.getInstance().stopScan();
            }
            updateTitle();
        }
    }

    private void addDevice(UbtBleDevice device) {
        // Entries without an underlying Bluetooth device are ignored, because the MAC address is
        // needed to detect repeats.
        if (device == null || device.getDevice() == null) {
            return;
        }
        String mac = device.getDevice().getAddress();
        // Linear search by MAC address. A repeat sighting replaces the stored entry in place, with
        // fresh signal strength, and redraws only that row. For example, a device already at index
        // 2 updates row 2 and leaves the count unchanged.
        for (int i = 0; i < mDevices.size(); i++) {
            if (mDevices.get(i).getDevice().getAddress().equals(mac)) {
                mDevices.set(i, device);
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
        mDevices.add(device);
        mAdapter.notifyItemInserted(mDevices.size() - 1);
        // The title only depends on whether the list is empty, so it is refreshed only when an
        // entry is added.
        updateTitle();
    }

    private void updateTitle() {
        // While scanning, the rescan button is hidden. Afterwards the title says whether anything
        // was found, and the button is shown again.
        if (mScanning) {
            mTvTitle.setText("正在搜索附近的猪小飞...");
            mTvRescan.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(mDevices.isEmpty() ? "没有发现猪小飞" : "附近的猪小飞");
            mTvRescan.setVisibility(View.VISIBLE);
        }
    }

    private class PigListAdapter extends RecyclerView.Adapter<PigListAdapter.PigHolder> {

        @NonNull
        @Override
        public PigHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pig_list, parent, false);
            return new PigHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final PigHolder holder, int position) {
            UbtBleDevice device = mDevices.get(position);
            String name = device.getDevice().getName();
            // A device that advertises no name is shown by its MAC address.
            holder.tvName.setText(name == null ? device.getDevice().getAddress() : name);
            holder.tvSn.setText(device.getSn());
            holder.tvRssi.setText(device.getRssi() + " dBm");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the click reports the row's current
                    // index in mDevices even if the list changed after binding.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && mListener != null) {
                        mListener.onClick(pos, mDevices.get(pos));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDevices.size();
        }

        class PigHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvSn;
            TextView tvRssi;

            PigHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_pig_name);
                tvSn = itemView.findViewById(R.id.tv_pig_sn);
                tvRssi = itemView.findViewById(R.id.tv_pig_rssi);
            }
        }
    }
}

package com.alderen.alpha1.flyingpig.main;

import com.velrerix.blelib.UbtBleDevice;

public interface OnPigListItemClickListener {

    /**
     * 点击列表子项
     *
     * @param position 子项位置
     * @param bleDevice 附近设备信息
     */
    void onClick(int position, UbtBleDevice bleDevice);

    /**
     * Takes no arguments; there is no position or device to report.
     */
    void onNoDevice();
}

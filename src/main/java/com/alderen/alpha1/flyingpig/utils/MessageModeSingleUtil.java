/*
 * Process-wide singleton that limits the network error toast to one per two-second window.
 */
package com.alderen.alpha1.flyingpig.utils;

import com.alderen.alpha1.flyingpig.R;
import com.ubtech.utilcode.utils.ToastUtils;

/**
 * 提示消息：同一提示在间隔内只弹一次，避免连续失败时刷屏。
 */
public class MessageModeSingleUtil {
    private static final long MIN_INTERVAL = 2000;
    private static volatile MessageModeSingleUtil instance;
    private long lastNetworkTip;

    /**
     * Double-checked locking on a volatile field creates a single instance even under concurrent
     * first calls.
     */
    public static MessageModeSingleUtil getInstance() {
        if (instance == null) {
            synchronized (MessageModeSingleUtil.class) {
                if (instance == null) {
                    instance = new MessageModeSingleUtil();
                }
            }
        }
        return instance;
    }

    public synchronized void showNetworkErrorTip() {
        long now = System.currentTimeMillis();
        // With MIN_INTERVAL at 2000, calls at 0 ms and 1500 ms show one toast; a call at 2000 ms
        // shows another.
        if (now - lastNetworkTip < MIN_INTERVAL) {
            return;
        }
        lastNetworkTip = now;
        ToastUtils.showShortToast(R.string.net_error_tip);
    }
}

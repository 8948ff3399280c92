/*
 * Gate for actions that need the network. It asks the shared NetworkHelper, and when the helper is
 * missing or reports no network, it shows the net_error_tip toast and returns false.
 */
package com.alderen.alpha1.flyingpig.utils;

import com.alderen.alpha1.flyingpig.R;
import com.ubtech.utilcode.utils.ToastUtils;
import com.ubtech.utilcode.utils.network.NetworkHelper;

/**
 * 业务前置检查。
 */
public class BusinessCheckUtil {

    /** 网络可用返回 true；不可用时提示并返回 false */
    public static boolean checkNet() {
        NetworkHelper helper = NetworkHelper.sharedHelper();
        if (helper != null && helper.isNetworkAvailable()) {
            return true;
        }
        ToastUtils.showShortToast(R.string.net_error_tip);
        return false;
    }
}

/*
 * Four static device-authorization hooks take account, device and transfer info plus a result
 * callback. Every body is empty, so no callback is ever invoked and calling any of them has no
 * effect.
 */
package com.tencent.ai.tvs;

import com.tencent.ai.tvs.core.common.AuthAcctInfo;
import com.tencent.ai.tvs.core.common.AuthClientInfo;
import com.tencent.ai.tvs.core.common.AuthDeviceInfo;
import com.tencent.ai.tvs.core.common.AuthTransInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;

import java.util.ArrayList;

/**
 * 设备授权相关的钩子方法，当前均为空实现
 */
@SuppressWarnings("unused")
public class NewAuthHook {

    public static void getAuthAcctInfoByDevice(AuthDeviceInfo deviceInfo, TVSCallback1<AuthAcctInfo> callback) {
    }

    public static void removeDeviceAuth(AuthAcctInfo accountInfo, AuthDeviceInfo deviceInfo, TVSCallback callback) {
    }

    public static void getAuthDeviceInfoListByAcct(AuthAcctInfo accountInfo,
                                                   TVSCallback1<ArrayList<AuthDeviceInfo>> callback) {
    }

    /**
     * This hook takes the most inputs of the four: account, device and transfer info, with its
     * result typed as client info.
     */
    public static void addDeviceAuth(AuthAcctInfo accountInfo, AuthDeviceInfo deviceInfo,
                                     AuthTransInfo transInfo,
                                     TVSCallback1<AuthClientInfo> callback) {
    }
}

/*
 * Asynchronous contract for mapping devices to accounts: binding, unbinding and changing bind
 * state, looking up the account bound to a device, listing devices by account, guid or identity,
 * and attaching extra key-value info. Every method returns nothing and reports through a non-null
 * callback, either onError with an int code or onSuccess, which carries a device list or an
 * account where there is a result.
 */
package com.tencent.ai.tvs.core.devicemap;

import SmartService.KeyValue;

import androidx.annotation.NonNull;

import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;

import java.util.ArrayList;

/**
 * Implemented by DeviceMapClient, which sends each call as one remote request.
 */
public interface DeviceMapApi {
    /**
     * 设置设备属性的额外信息
     */
    void updateDeviceInfo(TVSDevice iotDevice, ArrayList<KeyValue> infoList,int event, @NonNull TVSCallback callback);

    /**
     * 查询设备绑定的账号
     */
    void getBoundAccount(TVSDevice iotDevice, @NonNull TVSCallback1<TVSAccountInfo> callback);

    /**
     * 获取设备列表信息
     */
    void getDeviceList(
            TVSDeviceBindType bindType,
            @NonNull TVSCallback1<ArrayList<TVSDevice>> callback);

    /**
     * 根据guid查询设备列表信息
     */
    void getDeviceListByGuid(
            TVSDeviceBindType bindType, String GUID,
            @NonNull TVSCallback1<ArrayList<TVSDevice>> callback);

    /**
     * 根据设备标识查询设备列表信息
     */
    void getDeviceListByIdentity(
            TVSDeviceBindType bindType, String type, String GUID,
            @NonNull TVSCallback1<ArrayList<TVSDevice>> callback);

    /**
     * 设置设备绑定状态
     */
    void bindDeviceState(TVSDevice iotDevice, boolean bindState, @NonNull TVSCallback callback);

    /**
     * 绑定设备
     */
    void bindDevice(TVSDevice iotDevice, @NonNull TVSCallback callback);

    /**
     * 解绑设备
     */
    void unbindDevice(
            TVSDevice iotDevice,
            @NonNull TVSCallback callback);

}

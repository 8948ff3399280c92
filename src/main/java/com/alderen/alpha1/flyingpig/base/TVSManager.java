/*
 * Enum singleton that loads the user's bound devices from one of two sources and publishes them
 * through AuthLive. getFlyPigBindList asks the app's backend. getFlyPigBindListFromTvs asks the
 * TVS account for its speaker devices, turns them into DeviceInfo objects with parseDevice, then
 * starts a batch bind with that list. Both paths sort devices by newest bind time first and make
 * the first one the current device. The backend path always posts EVENT_TVS_GET_DEVICES when it
 * finishes. The TVS path posts EVENT_BACTH_BIND only when the list is empty or the call fails, and
 * posts nothing itself after starting the batch bind.
 */
package com.alderen.alpha1.flyingpig.base;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.alderen.alpha1.flyingpig.config.QueryFlyPigListByUserProxy;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.alderen.baselib.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Singleton Enum 获得绑定设备信息的单例类
 */
public enum TVSManager {

    INSTANCE;

    public void getFlyPigBindList() {

        QueryFlyPigListByUserProxy queryFlyPigListByUserProxy =
                new QueryFlyPigListByUserProxy();

        queryFlyPigListByUserProxy.queryFlyPig(new QueryFlyPigListByUserProxy.QueryFlyPigCallback() {
            @Override
            public void onError(String msg) {
                UbtLog.d("FlyPig", "TVSManager|getFlyPigBindList|onError:" + msg);
                // The event is posted on failure too, so listeners always get an answer, but
                // AuthLive keeps whatever devices it held before.
                EventBusUtil.sendEvent(new Event<>(EventBusUtil.EVENT_TVS_GET_DEVICES));
            }

            @Override
            public void onSuccess(ArrayList<DeviceInfo> deviceInfos) {
                if (deviceInfos != null && !deviceInfos.isEmpty()) {
                    // USE 取最新绑定的设备时间  更新全局变量
                    Collections.sort(deviceInfos, (o1, o2) -> Long.compare(o2.getBindTime(), o1.getBindTime()));

                    AuthLive.getInstance().setBindDevices(deviceInfos);

                    DeviceInfo deviceInfo = deviceInfos.get(0);
                    Log.i("MyTag", "deviceInfo:" + deviceInfo.toString());
                    AuthLive.getInstance().setCurrentDevice(deviceInfo);
                } else {
                    // A null or empty result clears both the device list and the current device.
                    AuthLive.getInstance().setBindDevices(null);
                    AuthLive.getInstance().setCurrentDevice(null);
                }

                // Posted after AuthLive is updated, so listeners see the new values.
                EventBusUtil.sendEvent(new Event<>(EventBusUtil.EVENT_TVS_GET_DEVICES));
            }
        });
    }

    public void getFlyPigBindListFromTvs() {
        LoginProxy.getInstance().getDeviceInfoListByAccount(TVSDeviceBindType.SDK_SPEAKER,
                new TVSCallback1<ArrayList<TVSDevice>>() {
                    @Override
                    public void onSuccess(ArrayList<TVSDevice> tvsDeviceArrayList) {
                        Log.i("MRES_listTvs","size:"+(tvsDeviceArrayList == null ? 0 : tvsDeviceArrayList.size()));
                        if (tvsDeviceArrayList != null && !tvsDeviceArrayList.isEmpty()) {
                            ArrayList<DeviceInfo> bindDeviceList = parseDevice(tvsDeviceArrayList);
                            //USE 取最新绑定的设备时间  更新全局变量
                            Collections.sort(bindDeviceList, (o1, o2) -> Long.compare(o2.getBindTime(), o1.getBindTime()));
                            AuthLive.getInstance().setBindDevices(bindDeviceList);

                            DeviceInfo deviceInfo = bindDeviceList.get(0);
                            AuthLive.getInstance().setCurrentDevice(deviceInfo);
                            // 调用批量绑定接口
                            new RequestUtil().batchBind(bindDeviceList);
                        } else {
                            // Unlike the backend path, an empty TVS list leaves AuthLive's current
                            // devices unchanged.
                            EventBusUtil.sendEvent(new Event<>(EventBusUtil.EVENT_BACTH_BIND));
                        }
                    }

                    @Override
                    public void onError(int i) {
                        Log.i("MRES_listTvs_err","getDeviceInfoListByAccount onError:"+i);
                        EventBusUtil.sendEvent(new Event<>(EventBusUtil.EVENT_BACTH_BIND));
                    }
                });
    }


    private ArrayList<DeviceInfo> parseDevice(ArrayList<TVSDevice> tvsDeviceArrayList) {
        ArrayList<DeviceInfo> deviceInfoArrayList = new ArrayList<>();
        // Makes one DeviceInfo for each TVSDevice, in the same order, so the output list is the
        // same size as the input list.
        for (TVSDevice tvsDevice : tvsDeviceArrayList) {
            DeviceInfo deviceInfo = new DeviceInfo();
            Log.i("MRES_tvsDevice_remark","parseSize:"+tvsDevice.deviceRemark);
            // The stored product ID is read again for each device, and the fixed fallback is used
            // when it is missing or empty.
            String productID = SPUtils.getInstance().getString("sp_robot_product_id");
            if(TextUtils.isEmpty(productID)) {
                productID = "YOUR_TVS_APP_KEY:YOUR_TVS_ACCESS_TOKEN";
            }
            deviceInfo.setProductID(productID);
            deviceInfo.setdName(tvsDevice.deviceName);
            deviceInfo.setdSN(tvsDevice.dsn);
            deviceInfo.setBindTime(tvsDevice.bindTime);
            try {
                String remark = tvsDevice.deviceRemark;
                // The remark is optional JSON. A null or blank remark leaves the Bluetooth name
                // and both versions unset.
                if (remark != null && remark.trim().length() > 0) {
                    JSONObject jsonObject = new JSONObject(remark);
                    deviceInfo.setBluetoothName(jsonObject.getString("robotName"));
                    deviceInfo.setdHardVersion(jsonObject.getString("hardVersion"));
                    deviceInfo.setdSoftVersion(jsonObject.getString("softVersion"));
                }
            } catch (JSONException e) {
                // getString throws when a key is missing. A remark with robotName and hardVersion
                // but no softVersion keeps the first two values, and the device is still added to
                // the list.
                e.printStackTrace();
            }
            deviceInfoArrayList.add(deviceInfo);
        }
        return deviceInfoArrayList;
    }

}

/*
 * Keeps one app-wide, observable record of the signed-in user's session: the bound device list,
 * the current device and push registration info. It extends LiveData with itself as the value, so
 * observers receive this same singleton whenever setBindDevices publishes a change. User id comes
 * from the application's user model, while nickname and avatar are read from TVSWrapBridge on each
 * call. Lookups by serial number scan the bound list, and clear() drops the devices and current
 * device without notifying observers.
 */
package com.alderen.alpha1.flyingpig.base;

import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;
import com.alderen.alpha1.flyingpig.push.PushAppInfo;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.alderen.robot.dmsdk.model.TVSWrapUserInfo;

import java.util.ArrayList;
import java.util.List;

/***
 * 用户实时信息
 */
public class AuthLive extends LiveData<AuthLive> {


    /**
     * Null until setBindDevices runs and again after clear(); getBindDevices hands out this list
     * itself, not a copy.
     */
    private volatile ArrayList<DeviceInfo> bindDevices;
    private PushAppInfo pushAppInfo;
    private DeviceInfo mCurrentDevice;



    /**
     * Returns "" when the application has no user model, otherwise the numeric user id as text.
     */
    public String getUserId() {
        return null != BaseApplication.getInstance().getUserModel() ?
                String.valueOf(BaseApplication.getInstance().getUserModel().getUserId()) : "";
    }
    /**
     * Queried fresh from TVSWrapBridge on every call; yields "" when no user info is available.
     */
    public String getUserName() {
        TVSWrapUserInfo userInfo =
                TVSWrapBridge.getTVSWrapUserInfo();
        if (userInfo != null) {
            return userInfo.getNickname();
        }
        return "";
    }


    public String getUserAvatar() {
        TVSWrapUserInfo userInfo =
                TVSWrapBridge.getTVSWrapUserInfo();
        if (userInfo != null) {
            return userInfo.getAvatar();
        }
        return "";
    }


    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches this class.
     */
    private static class AuthLiveHolder {
        public static AuthLive instance = new AuthLive();
    }

    private AuthLive() {
    }

    public static AuthLive getInstance() {
        return AuthLiveHolder.instance;
    }


    /**
     * Created lazily, so callers always get a non-null object, even after setPushAppInfo(null).
     */
    public PushAppInfo getPushAppInfo() {
        if (pushAppInfo == null) {
            pushAppInfo = new PushAppInfo();
        }
        return pushAppInfo;
    }

    public void setPushAppInfo(PushAppInfo pushAppInfo) {
        this.pushAppInfo = pushAppInfo;
    }


    public ArrayList<DeviceInfo> getBindDevices() {
        return bindDevices;
    }


    public DeviceInfo getCurrentDevice() {
        return mCurrentDevice;
    }

    public void setCurrentDevice(DeviceInfo device) {
        this.mCurrentDevice = device;
    }

    /**
     * With no current device, a fixed fallback string is returned instead of a product id.
     */
    public String getCurrentProductId() {
        DeviceInfo deviceInfo = getCurrentDevice();
        return null != deviceInfo ? deviceInfo.getProductID()
                : "YOUR_TVS_APP_KEY:YOUR_TVS_ACCESS_TOKEN";
    }

    public String getCurrentDName() {
        DeviceInfo deviceInfo = getCurrentDevice();
        return null != deviceInfo ? deviceInfo.getdName() : "";
    }

    public String getCurrentDSn() {
        DeviceInfo deviceInfo = getCurrentDevice();
        return null != deviceInfo ? deviceInfo.getdSN() : "";
    }

    /**
     * Observers get the singleton itself. setValue dispatches synchronously and is only legal on
     * the main thread, so other threads go through postValue.
     */
    public void setBindDevices(ArrayList<DeviceInfo> bindDevices) {
        this.bindDevices = bindDevices;
        if (isMainThread()) {
            this.setValue(this);
        } else {
            this.postValue(this);
        }

    }

    /**
     * Compares thread ids, so it is true only on the main looper's thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId()
                == Thread.currentThread().getId();
    }

    /**
     * Case-insensitive match on serial number, first hit wins; the match's list position is stored
     * on it via setIndex. Empty serial or no bound list gives null.
     */
    public DeviceInfo findDevice(String deviceSn) {
        if (TextUtils.isEmpty(deviceSn)) {
            return null;
        }

        List<DeviceInfo> devices = getInstance().getBindDevices();
        if (devices == null || devices.isEmpty()) {
            return null;
        }

        int size = devices.size();

        for (int i = 0; i < size; i++) {
            DeviceInfo device = devices.get(i);
            if (deviceSn.equalsIgnoreCase(device.getdSN())) {
                device.setIndex(i);
                return device;
            }
        }

        return null;
    }


    /**
     * Clears the list in place before dropping it, so any caller still holding the list from
     * getBindDevices also sees it emptied.
     */
    public void clear(){
        if(bindDevices != null){
            bindDevices.clear();
            bindDevices = null;
        }
        mCurrentDevice = null;
    }

}

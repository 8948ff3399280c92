/*
 * Fetches a device list with a GET request whose only query is the getUrlHmacParam suffix, and
 * turns the reply into DeviceInfo objects for QueryFlyPigCallback. parseData reads a 2xx body. A
 * non-2xx body whose JSON code is 2037 is reported as onSuccess(null), and any other status or
 * failure goes to onError with a message. The call is enqueued, so the callbacks run on an OkHttp
 * worker thread.
 */
package com.alderen.alpha1.flyingpig.config;

import android.text.TextUtils;
import android.util.Log;

import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;
import com.alderen.alpha1.flyingpig.request.BaseHttpProxy;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.baselib.utils.SPUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询设备
 */
public class QueryFlyPigListByUserProxy extends BaseHttpProxy {

    /**
     * onSuccess may receive null, both for code 2037 and for an empty body, so callers must
     * check.
     */
    public interface QueryFlyPigCallback {
        void onSuccess(ArrayList<DeviceInfo> data);

        void onError(String msg);
    }

    public void queryFlyPig(QueryFlyPigCallback callback) {
        OkHttpClient mClient = getHttpClient();
        // Null is passed because this request has no query parameters of its own.
        String signParam = HmacShalUtil.getUrlHmacParam(null);

        mClient.newCall(new Request.Builder().url("https://api.vendor.example/api/app/device/queryRobotList" + signParam)
                .get()
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    try {
                        String str = response.body().source().readUtf8();
                        // The raw body is logged before the status is checked.
                        Log.i("MRES_queryPigList", str);
                        if (response.isSuccessful()) {
                            ArrayList<DeviceInfo> deviceInfos = parseData(str);
                            callback.onSuccess(deviceInfos);
                        } else {
                            JSONObject jsonObject = new JSONObject(str);
                            String message = jsonObject.optString("message");
                            int optInt = jsonObject.optInt("code");
                            // A non-2xx reply carrying code 2037 counts as an empty list, not an
                            // error; any other code reaches onError with the message field.
                            if (optInt == 2037){
                                //返回列表为空
                                callback.onSuccess(null);
                            }else {
                                callback.onError(message);
                            }
                        }
                    } catch (Exception e) {
                        // Catches JSON errors on the error path and the IllegalStateException from
                        // parseData alike, so one bad entry fails the whole list.
                        callback.onError(e.getMessage());
                    }
                }
                // Closed on every path, with or without a callback.
                response.close();
            }
        });
    }

    /**
     * Expects a top-level JSON array. Returns null for an empty body and throws if any element
     * fails, so one bad entry is reported as an error.
     */
    private ArrayList<DeviceInfo> parseData(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // Example: "[]" yields an empty, non-null list, while an empty body has already
            // returned null above.
            JSONArray jsonArray = new JSONArray(str);
            //获取可用设备列表datas
            ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                DeviceInfo deviceInfo = new DeviceInfo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The product id comes from shared preferences, not from the reply, and is read
                // again for each element, so every entry gets the value stored at that moment.
                String mProductId = SPUtils.getInstance().getString("sp_robot_product_id");

                // An empty or missing stored id falls back to the fixed string below.
                if (TextUtils.isEmpty(mProductId)) {
                    mProductId = "YOUR_PRODUCT_ID";
                }
                deviceInfo.setProductID(mProductId);
                // name uses optString, so a missing name becomes an empty string; the other string
                // fields use getString and throw when the key is missing.
                deviceInfo.setdName(jsonObject.optString("name"));
                deviceInfo.setdSN(jsonObject.getString("serialNumber"));
                deviceInfo.setBluetoothName(jsonObject.getString("bluetoothName"));
                deviceInfo.setdHardVersion(jsonObject.getString("deviceHardwareVersion"));
                deviceInfo.setdSoftVersion(jsonObject.getString("deviceSoftwareVersion"));
                // createTime must be numeric; any other value throws.
                deviceInfo.setBindTime(jsonObject.getLong("createTime"));
                list.add(deviceInfo);
            }
            return list;
        } catch (Exception e) {
            // Wraps any failure with its cause kept, so onResponse reports it through onError.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}

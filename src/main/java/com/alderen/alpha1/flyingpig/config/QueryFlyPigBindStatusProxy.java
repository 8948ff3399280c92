/*
 * Looks up the bind status of one robot by serial number with a GET request and reports it through
 * QueryFlyPigStatusCallback. A 2xx JSON reply is copied field by field into a RobotBindStatusVO
 * for onSuccess. A non-2xx reply, or any read or parse error, goes to onFail. onError is used only
 * for transport failures, always with code 1000. The call is enqueued, so the callbacks run on an
 * OkHttp worker thread.
 */
package com.alderen.alpha1.flyingpig.config;

import android.util.Log;

import com.alderen.alpha1.flyingpig.request.BaseHttpProxy;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 查询设备
 */
public class QueryFlyPigBindStatusProxy extends BaseHttpProxy {

    public interface QueryFlyPigStatusCallback {
        void onSuccess(RobotBindStatusVO data);

        void onFail(String msg);

        void onError(String msg, int code);

    }

    /**
     * serialNumber:机器人序列号（必填）
     */
    public void queryFlyPigBindStatus(String serialNumber, QueryFlyPigStatusCallback callback) {
        OkHttpClient mClient = getHttpClient();
        // The TreeMap passes parameters to getUrlHmacParam in key order; the serial number reaches
        // the server only through the returned query suffix.
        Map<String, String> params = new TreeMap<>();
        params.put("serialNumber", serialNumber);
        String signParam = HmacShalUtil.getUrlHmacParam(params);

        mClient.newCall(new Request.Builder().url("https://api.vendor.example/api/app/device/queryRobotBindStatus" + signParam)
                .get()
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(e.getMessage(), 1000);
                }

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    try {
                        String str = response.body().source().readUtf8();
                        // Logs the status and raw body before branching, so failed replies are
                        // logged too.
                        Log.i("MRES_bindStatus", "code:"+response.code()+";"+str);
                        if (response.isSuccessful()) {
                            RobotBindStatusVO vo = new RobotBindStatusVO();
                            JSONObject jsonObject = new JSONObject(str);
                            // optInt and optString fall back to 0 and an empty string for missing
                            // keys, so a partial reply still succeeds: an object holding only
                            // serialNumber gives isAdmin 0 and an empty nickName.
                            vo.isAdmin = jsonObject.optInt("isAdmin");
                            vo.isBindLimited = jsonObject.optInt("isBindLimited");
                            vo.isMember = jsonObject.optInt("isMember");
                            vo.serialNumber = jsonObject.optString("serialNumber");
                            vo.nickName = jsonObject.optString("nickName");
                            vo.iconPath = jsonObject.optString("iconPath");
                            callback.onSuccess(vo);
                        } else {
                            JSONObject jsonObject = new JSONObject(str);
                            // Error text comes from the info field; a body that is not JSON throws
                            // and reaches onFail with the parser's message instead.
                            String message = jsonObject.optString("info");
                            callback.onFail(message);
                        }
                    } catch (Exception e) {
                        callback.onFail(e.getMessage());
                    }
                }
                // Closed on every path, after the try, whether or not a callback was given.
                response.close();
            }
        });
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the proxy that created it;
     * its package-private fields are readable only within this package.
     */
    public class RobotBindStatusVO {
        int isAdmin;
        int isBindLimited;
        int isMember;
        String serialNumber;
        String nickName;
        String iconPath;
    }
}

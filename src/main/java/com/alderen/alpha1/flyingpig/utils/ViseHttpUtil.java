/*
 * Lazily created singleton that hands out XSnow GET requests and, separately, fetches the server
 * time with the shared OkHttp client from BaseHttpProxy. It stores the difference from the local
 * clock in UBTAuthenticationProxy.TIME_CORRECT. The fetch is asynchronous, so the offset changes
 * only after the response arrives on OkHttp's callback thread, and code that signs requests before
 * then sees the previous value.
 */
package com.alderen.alpha1.flyingpig.utils;

import android.content.Context;

import com.alderen.alpha1.flyingpig.request.BaseHttpProxy;
import com.alderen.alpha1.flyingpig.request.NewHttpEntity;
import com.velrerix.blelib.proxy.UBTAuthenticationProxy;
import com.vise.xsnow.http.request.GetRequest;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * XSnow 请求入口，以及请求签名用的服务器时间校正。
 */
public class ViseHttpUtil {
    private static final String TAG = "ViseHttpUtil";
    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it,
     * another thread could see a reference to a partly constructed object.
     */
    private static volatile ViseHttpUtil instance;

    public static ViseHttpUtil getInstance() {
        if (instance == null) {
            synchronized (ViseHttpUtil.class) {
                if (instance == null) {
                    instance = new ViseHttpUtil();
                }
            }
        }
        return instance;
    }

    public GetRequest get(String url, Object tag) {
        return new GetRequest(url).tag(tag);
    }

    /**
     * 取服务器时间（秒），把与本机时间的差记入 UBTAuthenticationProxy.TIME_CORRECT，
     * 之后的签名都用校正后的时间。取不到时保持原值。
     */
    public void checkTime(Context context) {
        Request request = new Request.Builder().url(NewHttpEntity.GET_BACKGROUND_TIME).get().build();
        BaseHttpProxy.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UbtLog.d(TAG, "checkTime|onFailure:" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body becomes "", which fails JSON parsing and ends in the bad-body log
                // below.
                String body = response.body() == null ? "" : response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    JSONObject models = json.optJSONObject("models");
                    // The timestamp is read from the nested "models" object when one exists,
                    // otherwise from the top level. A missing or non-numeric value gives -1, so
                    // the offset is left unchanged.
                    long serverTime = models != null ? models.optLong("timestamp", -1) : json.optLong("timestamp", -1);
                    if (serverTime > 0) {
                        // 服务器返回毫秒时换算成秒
                        if (serverTime > 100000000000L) {
                            serverTime = serverTime / 1000;
                        }
                        // A positive offset means the server is ahead. For example, server 1000
                        // and local 990 give TIME_CORRECT 10.
                        UBTAuthenticationProxy.TIME_CORRECT = serverTime - System.currentTimeMillis() / 1000;
                        UbtLog.d(TAG, "checkTime|TIME_CORRECT:" + UBTAuthenticationProxy.TIME_CORRECT);
                    }
                } catch (Exception e) {
                    // Any parse failure is only logged, and TIME_CORRECT keeps its old value.
                    UbtLog.d(TAG, "checkTime|bad body:" + body);
                }
            }
        });
    }
}

/*
 * Backend request helpers on the shared OkHttpClient. doGet, isPop and getHomeStatement hand the
 * raw callback to OkHttp, so callers run on a background thread and must close the response.
 * postUI, and ReportUtil, use UICallback, which reads the body into memory, closes the original
 * and replays the result on the main looper. batchBind posts device data and ends with an
 * EVENT_BACTH_BIND event.
 */
package com.alderen.alpha1.flyingpig.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.main.device.DeviceInfo;
import com.alderen.alpha1.flyingpig.request.BaseHttpProxy;
import com.alderen.alpha1.flyingpig.request.NewHttpEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 后台请求工具。doGet/isPop/getHomeStatement 的回调在 OkHttp 线程；postUI 的回调在主线程
 * （响应体先读入内存，回调里可直接读）。
 */
public class RequestUtil {
    private static final String TAG = "RequestUtil";

    /**
     * Responses passed to callback are neither buffered nor closed here.
     */
    public void doGet(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        BaseHttpProxy.getClient().newCall(request).enqueue(callback);
    }

    /**
     * POST JSON，回调切到主线程。界面已结束时不再回调。
     */
    public void postUI(final Activity activity, String url, String jsonBody, final Callback callback) {
        // A null body is sent as an empty string with the JSON media type.
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(BaseHttpProxy.JSON, jsonBody == null ? "" : jsonBody))
                .build();
        BaseHttpProxy.getClient().newCall(request).enqueue(new UICallback(activity, callback));
    }

    public void isPop(Callback callback) {
        // The query carries only the generated appId, timestamp, nonce and signature parameters.
        doGet(NewHttpEntity.IS_POP + HmacShalUtil.getUrlHmacParam(null), callback);
    }

    public void getHomeStatement(Callback callback) {
        doGet(NewHttpEntity.HOME_STATEMENT + HmacShalUtil.getUrlHmacParam(null), callback);
    }

    /**
     * 把从云小微取到的设备批量绑定到后台，结束（成功或失败）后发 70001（EVENT_BACTH_BIND），
     * 由 BaseApplication 重新查询绑定列表并发 10015，启动流程继续。
     */
    public void batchBind(ArrayList<DeviceInfo> devices) {
        JSONArray array = new JSONArray();
        if (devices != null) {
            // A device whose fields fail to serialize is logged and left out; the others are still
            // sent.
            for (DeviceInfo device : devices) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("bluetoothName", device.getBluetoothName());
                    item.put("deviceHardwareVersion", device.getdHardVersion());
                    item.put("deviceSoftwareVersion", device.getdSoftVersion());
                    if (!TextUtils.isEmpty(device.getdName())) { // 云小微的设备没有名字时不覆盖后台的名字
                        item.put("flypigName", device.getdName());
                    }
                    item.put("serialNumber", device.getdSN());
                    array.put(item);
                } catch (JSONException e) {
                    Log.w(TAG, "batchBind item: " + e);
                }
            }
        }
        // A null or empty list still posts "[]", so the event below is sent either way.
        Request request = new Request.Builder()
                .url(NewHttpEntity.BATCH_BIND_FLYPG + HmacShalUtil.getUrlHmacParam(null))
                .post(RequestBody.create(BaseHttpProxy.JSON, array.toString()))
                .build();
        BaseHttpProxy.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UbtLog.d(TAG, "batchBind|onFailure:" + e);
                // Sent on failure too, so whatever waits for this event continues either way.
                EventBusUtil.sendEvent(new Event<String>(EventBusUtil.EVENT_BACTH_BIND));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                UbtLog.d(TAG, "batchBind|onResponse:" + response.code());
                // Any status code, including errors, counts as finished; only the code is logged.
                response.close();
                EventBusUtil.sendEvent(new Event<String>(EventBusUtil.EVENT_BACTH_BIND));
            }
        });
    }

    /**
     * 把 OkHttp 回调切到主线程；响应体先读成字节，主线程里再交给调用方。
     */
    static class UICallback implements Callback {
        private final Activity activity;
        private final Callback callback;
        /**
         * Bound to the main looper no matter which thread builds the callback.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        UICallback(Activity activity, Callback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        private boolean gone() {
            // A null activity never counts as gone, so its callbacks are always delivered; a
            // finishing but not yet destroyed activity still receives them.
            return activity != null && activity.isDestroyed();
        }

        @Override
        public void onFailure(final Call call, final IOException e) {
            handler.post(() -> {
                if (!gone()) {
                    callback.onFailure(call, e);
                }
            });
        }

        @Override
        public void onResponse(final Call call, Response response) {
            final Response buffered;
            try {
                ResponseBody body = response.body();
                // The body must be read here, before close below; the copy keeps the bytes and the
                // original content type, so a 2 KB JSON reply becomes a 2 KB in-memory body.
                byte[] bytes = body == null ? new byte[0] : body.bytes();
                buffered = response.newBuilder()
                        .body(ResponseBody.create(body == null ? null : body.contentType(), bytes))
                        .build();
            } catch (IOException e) {
                // A read error takes the same main-thread failure path as a network error.
                onFailure(call, e);
                return;
            } finally {
                // Closes the network response whether copying succeeded or not.
                response.close();
            }
            handler.post(() -> {
                if (gone()) {
                    return;
                }
                try {
                    callback.onResponse(call, buffered);
                } catch (IOException e) {
                    callback.onFailure(call, e);
                }
            });
        }
    }
}

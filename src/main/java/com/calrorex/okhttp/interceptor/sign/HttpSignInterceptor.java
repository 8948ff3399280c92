/*
 * Signs every outgoing OkHttp request with X-UBT-AppId, X-UBT-DeviceId and X-UBT-Sign headers.
 * Until a sync succeeds, intercept calls syncTime on each signed request. syncTime fetches a
 * server timestamp over a separate OkHttpClient and records it against the monotonic
 * elapsedRealtime clock. currentTimestamp then derives seconds from that pair, or from the device
 * wall clock while no sync has succeeded. The device id comes from the DeviceInfoSource, and any
 * preset device id or app id header must already match the value this interceptor writes. Signer
 * builds the signature from the device id, the timestamp and an eight-character random string.
 */
package com.calrorex.okhttp.interceptor.sign;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign HTTP requests.
 */
public class HttpSignInterceptor implements Interceptor {

    private static final String TAG = "HttpSignInterceptor";

    private static final String DEVICE_ID_HEADER = "X-UBT-DeviceId";
    private static final String APP_ID_HEADER = "X-UBT-AppId";
    private static final String SIGN_HEADER = "X-UBT-Sign";

    private static final String TIMESTAMP_URL = "https://apis.vendor.example/v1/client-auth-service/api/timestamp";

    private final String appId;
    private final Signer signer;

    private final DeviceInfoSource deviceInfoSource;

    /**
     * Set only after a successful sync; volatile so the unlocked reads in syncTime and
     * currentTimestamp see it once written.
     */
    private volatile boolean timeSynced;
    /**
     * Holds (elapsedRealtime in ms when recorded, server time in seconds at that moment); it is
     * written before timeSynced, so a reader that sees the flag also sees the pair.
     */
    private volatile Pair<Long, Long> syncedTime;
    /**
     * Created lazily for the timestamp call and dropped after a successful sync; only touched
     * inside the synchronized block.
     */
    private OkHttpClient httpClient;

    /**
     *
     * @param appId AppId
     * @param appKey AppKey
     * @param deviceInfoSource DeviceInfoSource
     */
    public HttpSignInterceptor(String appId, String appKey, DeviceInfoSource deviceInfoSource) {
        if (appId == null || appId.length() <= 0 || appKey == null || appKey.length() <= 0) {
            throw new IllegalArgumentException("appId or appKey arguments is empty.");
        }

        if (deviceInfoSource == null) {
            throw new IllegalArgumentException("Argument deviceInfoSource is null.");
        }

        this.appId = appId;
        this.signer = new Signer(appKey);
        this.deviceInfoSource = deviceInfoSource;
    }

    /**
     * Double-checked: the volatile read skips the lock once synced, and the second check inside
     * the lock stops threads that were waiting from fetching again. A failed fetch leaves
     * timeSynced false, so the next signed request retries.
     */
    private void syncTime() {
        if (timeSynced) {
            return;
        }

        synchronized (this) {
            if (timeSynced) {
                return;
            }

            try {
                long now = SystemClock.elapsedRealtime();
                long serverTimestamp = fetchServerTimestamp();
                // Half of the round trip is taken as the response delay
                long delayMilliSeconds = (SystemClock.elapsedRealtime() - now) / 2;
                // Example: sent at 1000 ms and answered at 1600 ms gives a 300 ms delay, which
                // toSeconds truncates to 0. Only round trips of 2000 ms or more shift the server
                // value.
                long syncedTimestamp = serverTimestamp
                        + TimeUnit.MILLISECONDS.toSeconds(delayMilliSeconds);

                // The base is a fresh elapsedRealtime reading taken after the adjustment, paired
                // with the adjusted server seconds.
                syncedTime = new Pair<>(SystemClock.elapsedRealtime(), syncedTimestamp);
                timeSynced = true;

                // No further fetch happens once synced, so the client is released.
                httpClient = null;
            } catch (IOException e) {
                Log.e(TAG, "Sync time failed before request which need sign.", e);
            }
        }
    }

    /**
     * Called only under the lock in syncTime, which keeps the lazy creation of httpClient to a
     * single instance.
     */
    private long fetchServerTimestamp() throws IOException {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }

        Request request = new Request.Builder()
                .url(TIMESTAMP_URL)
                .get()
                .build();
        Response response = httpClient.newCall(request).execute();
        ResponseBody body = response.body();

        if (body == null) {
            throw new IOException("Service response empty body.");
        }

        try {
            // The body must be a JSON object with a numeric timestamp field in seconds. A missing
            // or malformed field becomes an IOException, so syncTime treats it like a network
            // failure.
            return new JSONObject(new String(body.bytes())).getLong("timestamp");
        } catch (JSONException e) {
            throw new IOException("Service response unexpected json object.", e);
        }
    }

    /**
     * Example: synced at 1000 s when elapsedRealtime was 5000 ms; at 12500 ms this returns 1000 +
     * 7 = 1007, since 7500 ms truncates to 7 s. Changing the device wall clock does not shift it.
     */
    private long currentTimestamp() {
        if (timeSynced) {
            return syncedTime.second + TimeUnit.MILLISECONDS.toSeconds(
                    SystemClock.elapsedRealtime() - syncedTime.first);
        }

        // Fallback before any successful sync: the device wall clock in whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // A null or empty device id aborts the call with IllegalStateException instead of sending
        // an unsigned request.
        String deviceId = deviceInfoSource.getDeviceId(originalRequest);
        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalStateException("DeviceInfoSource.getDeviceId return an empty device id.");
        }

        // Callers may preset these headers, but only to the same values; a mismatch throws rather
        // than being overwritten, since the signature is computed from this device id.
        String deviceIdHeaderValue = originalRequest.header(DEVICE_ID_HEADER);
        if (deviceIdHeaderValue != null && !deviceId.equals(deviceIdHeaderValue)) {
            throw new IllegalStateException(DEVICE_ID_HEADER + " header value is different from " + deviceId);
        }

        String appIdHeaderValue = originalRequest.header(APP_ID_HEADER);
        if (appIdHeaderValue != null && !appId.equals(appIdHeaderValue)) {
            throw new IllegalStateException(APP_ID_HEADER + " header value is different from " + appId);
        }

        // While no sync has succeeded, this call blocks on the timestamp fetch, so a signed
        // request may wait for an extra network round trip.
        syncTime();

        // The random part is the first eight characters of a random UUID string, all hex digits.
        // currentTimestamp is read once here, and Signer both hashes it and repeats it in the
        // header.
        Request signedRequest = originalRequest.newBuilder()
                .header(APP_ID_HEADER, appId)
                .header(DEVICE_ID_HEADER, deviceId)
                .header(SIGN_HEADER, signer.sign(deviceId, currentTimestamp(), UUID.randomUUID().toString().substring(0, 8)))  // 取前8位的随机数生成器
                .build();
        return chain.proceed(signedRequest);
    }

    public interface DeviceInfoSource {
        String getDeviceId(Request request);
    }
}

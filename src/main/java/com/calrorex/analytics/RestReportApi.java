/*
 * Implements ReportApi over HTTP with Retrofit and OkHttp. The constructor builds a RestService
 * once from the configured or default server. Each public method runs one call and sends any
 * URestException through handleRestError, which turns its code into a ReportException or an
 * IllegalStateException. Requests pass through a signing interceptor and an authorization
 * interceptor that read ids from AnalyticsConfiguration.
 */
package com.calrorex.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.calrorex.http.rest.URestException;
import com.calrorex.okhttp.interceptor.sign.AuthorizationInterceptor;
import com.calrorex.okhttp.interceptor.sign.HttpSignInterceptor;
import com.calrorex.retrofit.adapter.urest.URestCall;
import com.calrorex.retrofit.adapter.urest.URestCallAdapterFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RestReportApi implements ReportApi {

    private static final String TAG = "Analytics";
    private static final String DEFAULT_SERVER = "https://apis.collector.example";
    private static final String BASE_PATH = "/v2/collect-rest/";

    private RestService service;

    public RestReportApi() {
        initService();
    }

    /**
     * The server value is read from AnalyticsConfiguration; an empty one falls back to
     * DEFAULT_SERVER, and BASE_PATH is appended, so a server S becomes S/v2/collect-rest/. The
     * trailing slash is what Retrofit needs to resolve the relative paths in RestService.
     */
    private void initService() {
        String server = AnalyticsConfiguration.getInstance().getServer();
        if (server.isEmpty()) {
            server = DEFAULT_SERVER;
        }
        server = server + BASE_PATH;

        service = createService(server);
    }

    private boolean isNetworkConnected() {
        final ConnectivityManager cm = (ConnectivityManager) AnalyticsConfiguration.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isConnected();
    }

    /**
     * Throws in every case: -3 gives publicError, 1001 clientError, -1 an unchecked
     * IllegalStateException about the INTERNET permission, and -2 gives serverUnreachable when the
     * device reports a connection but requestFailed when it does not; any other code gives
     * requestFailed.
     */
    private void handleRestError(URestException e) throws ReportException {
        switch (e.getCode()) {
            case -3:
                throw ReportException.ReportExceptionFactory.publicError(e);
            case -2:
                if (isNetworkConnected()) {
                    throw ReportException.ReportExceptionFactory.serverUnreachable(e);
                }
                throw ReportException.ReportExceptionFactory.requestFailed(e);
            case -1:
                throw new IllegalStateException("Should add permission(android.permission.INTERNET).", e);
            case 1001:
                throw ReportException.ReportExceptionFactory.clientError(e);
            default:
                throw ReportException.ReportExceptionFactory.requestFailed(e);
        }
    }

    private RestService createService(String url) {
        Log.i(TAG, "Url:" + url);

        // OkHttp runs application interceptors in the order added, so the signing interceptor sees
        // each request before the authorization interceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpSignInterceptor(AnalyticsConfiguration.getInstance().getAppId(),
                        AnalyticsConfiguration.getInstance().getAppKey(),
                        new SignDeviceIdProvider(this)))
                .addInterceptor(new AuthorizationInterceptor(new AuthorizationProvider(this)))
                .build();

        Retrofit.Builder builder = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(URestCallAdapterFactory.create())
                .baseUrl(url);
        Retrofit retrofit = builder.build();
        return retrofit.create(RestService.class);
    }

    @Override
    public RealtimeEventIds fetchEventIds(String code) throws ReportException {
        try {
            return service.fetchRealtimeEventIds(code).execute();
        } catch (URestException e) {
            Log.e(TAG, "Get forthwith event id list fail.", e);
            handleRestError(e);
            // handleRestError throws in every branch, so this return is never reached.
            return null;
        }
    }

    @Override
    public void sendHeartbeat(String sessionId) throws ReportException {
        try {
            // The heartbeat body is a JSON object with a single sessionId field.
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            service.postHeartbeat(map).execute();
        } catch (URestException e) {
            handleRestError(e);
        }
    }

    @Override
    public void reportEvents(List<ReportInfo> events) throws ReportException {
        try {
            Log.i(TAG, "Start report event:" + events.size());
            service.postEvents(events).execute();
        } catch (URestException e) {
            handleRestError(e);
        }
    }

    /**
     * Paths are relative to the base URL built in initService; each method returns a URestCall
     * that the methods above execute on the calling thread, catching URestException on failure.
     */
    public interface RestService {
        @GET("configuration/realtime/eventIds")
        URestCall<RealtimeEventIds> fetchRealtimeEventIds(@Query("eventCode") String eventCode);

        @POST("collected/heartbeat")
        URestCall<Void> postHeartbeat(@Body Map<String, String> map);

        @POST("collected/events")
        URestCall<Void> postEvents(@Body List<ReportInfo> events);
    }

}

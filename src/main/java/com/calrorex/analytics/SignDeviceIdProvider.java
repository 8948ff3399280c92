/*
 * Gives the HTTP signing interceptor the device id stored in AnalyticsConfiguration, returning the
 * same value for every request.
 */
package com.calrorex.analytics;

import com.calrorex.okhttp.interceptor.sign.HttpSignInterceptor;

import okhttp3.Request;

class SignDeviceIdProvider implements HttpSignInterceptor.DeviceInfoSource {

    final RestReportApi api;

    SignDeviceIdProvider(RestReportApi api) {
        this.api = api;
    }

    @Override
    public String getDeviceId(Request request) {
        return AnalyticsConfiguration.getInstance().getDeviceId();
    }
}

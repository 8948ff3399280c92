/*
 * Supplies per-request values to the authorization interceptor: getAuthorization returns null for
 * every request, and getDeviceId returns the device id held by AnalyticsConfiguration.
 */
package com.calrorex.analytics;

import com.calrorex.okhttp.interceptor.sign.AuthorizationInterceptor;

import okhttp3.Request;

class AuthorizationProvider implements AuthorizationInterceptor.AuthInfoSource {

    final RestReportApi api;

    AuthorizationProvider(RestReportApi api) {
        this.api = api;
    }

    @Override
    public String getAuthorization(Request request) {
        return null;
    }

    @Override
    public String getDeviceId(Request request) {
        return AnalyticsConfiguration.getInstance().getDeviceId();
    }
}

package com.alderen.stubhost;

/**
 * Stand-in for the maker's client-auth service: the server time that request signing
 * (com.calrorex.okhttp.interceptor.sign.HttpSignInterceptor) syncs with, in seconds.
 */
final class VendorAuthStub {

    private VendorAuthStub() {
    }

    static void install() {
        StubHost.route("apis.vendor.example", "/v1/client-auth-service/api/timestamp", exchange ->
                StubHost.json(exchange, 200, "{\"timestamp\":" + System.currentTimeMillis() / 1000 + "}"));
    }
}

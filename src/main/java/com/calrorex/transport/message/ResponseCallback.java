/*
 * Receives either a failure or one Response for a single request.
 */
package com.calrorex.transport.message;

/**
 * 单次调用的结果回调。
 */
public interface ResponseCallback {

    void onFailure(Request request, CallException e);

    void onResponse(Request request, Response response);
}

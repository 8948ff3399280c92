/*
 * Sends a request asynchronously with a one-shot callback, blocking until a Response or a
 * CallException, or stickily with intermediate responses.
 */
package com.calrorex.transport.message;

/**
 * 发出请求并收取响应的一方。
 */
public interface Callable {

    Cancelable call(Request request, ResponseCallback callback);

    Response call(Request request) throws CallException;

    Cancelable callStickily(Request request, StickyResponseCallback callback);
}

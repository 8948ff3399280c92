/*
 * Each callback method also receives the request it answers, so one callback object can serve
 * several calls.
 */
package com.calrorex.transport.message;

/**
 * 粘性调用的回调：先收到零到多次粘性响应，再收到一次最终响应或失败。
 */
public interface StickyResponseCallback {

    void onFailure(Request request, CallException e);

    void onStickyResponse(Request request, Response response);

    void onResponse(Request request, Response response);
}

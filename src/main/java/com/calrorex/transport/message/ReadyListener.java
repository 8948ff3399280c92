/*
 * Receives the request once a Responder signals that handling may begin.
 */
package com.calrorex.transport.message;

/**
 * 应答方可以开始处理请求时回调。
 */
public interface ReadyListener {

    void onReady(Request request);
}

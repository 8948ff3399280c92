/*
 * Told which request its caller cancelled; a Responder holds one of these.
 */
package com.calrorex.transport.message;

/**
 * 请求方取消请求时回调。
 */
public interface CancelListener {

    void onCancel(Request request);
}

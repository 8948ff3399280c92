/*
 * Answers a single request: success with or without a Param, sticky intermediate answers, or
 * failure given as a code and message or as a CallException. It also lets listeners hear when
 * handling may begin and when the request is cancelled.
 */
package com.calrorex.transport.message;

/**
 * 对一个请求作答的一方。成功或失败只能应答一次，粘性请求之前可多次应答进度。
 */
public interface Responder {

    Request getRequest();

    void respondSuccess(Param param);

    void respondSuccess();

    void respondStickily(Param param);

    void respondFailure(int code, String message);

    void respondFailure(CallException e);

    void setReadyListener(ReadyListener listener);

    void setCancelListener(CancelListener listener);
}

/*
 * A call made of an id, a creation time, a target path and a Param.
 */
package com.calrorex.transport.message;

/**
 * 发往某个应答方的请求。
 */
public interface Request {

    String getId();

    /**
     * 请求创建的时间，单位毫秒。
     */
    long getWhen();

    String getPath();

    Param getParam();
}

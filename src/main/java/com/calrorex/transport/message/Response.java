/*
 * Result of a call, linked to its request by id and carrying a Param.
 */
package com.calrorex.transport.message;

/**
 * 对某个请求的响应。
 */
public interface Response {

    String getRequestId();

    Param getParam();
}

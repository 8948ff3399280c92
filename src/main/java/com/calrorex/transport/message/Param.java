/*
 * Payload that carries a content type name and can report whether it is empty.
 */
package com.calrorex.transport.message;

/**
 * 请求、响应与事件携带的参数。
 */
public interface Param {

    String getType();

    boolean isEmpty();
}

/*
 * Receives each delivered Event of a subscription.
 */
package com.calrorex.transport.message;

/**
 * 订阅的事件到达时回调。
 */
public interface MessageListener {

    void onMessage(Event event);
}

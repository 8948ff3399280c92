package com.calrorex.transport.pipeline;

/**
 * On a chain node these move the event toward the tail.
 */
public interface ConnectionEvents {

    void onConnected();

    void onDisconnected();

    void onMessage(Object message);
}

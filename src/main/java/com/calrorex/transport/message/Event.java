/*
 * An event made of an id, an action, a Param and a time stamp.
 */
package com.calrorex.transport.message;

/**
 * 按 action 分发的事件。
 */
public interface Event {

    String getId();

    String getAction();

    Param getParam();

    long getWhen();
}

/*
 * Wraps one event and its start id in a Runnable that, when run, only calls dispatchRequest on the
 * given StaticEventReceiver with those two values.
 */
package com.calrorex.event;

import com.calrorex.transport.message.Event;

/**
 * 处理事件请求
 */

class EventDispatchTask implements Runnable {

    final StaticEventReceiver receiver;
    final Event request;
    final int startId;

    EventDispatchTask(StaticEventReceiver receiver, Event request, int startId) {
        this.receiver = receiver;
        this.request = request;
        this.startId = startId;
    }

    @Override
    public void run() {
        receiver.dispatchRequest(request, startId);
    }
}

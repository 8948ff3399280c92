/*
 * Handles one event on a StaticEventReceiver: it looks up a reflective handler by the event's
 * action in actionMethods and invokes it with a new EventReceiver built from the receiver's master
 * plus the event. If no handler matches, onReceive gets the same arguments instead. Both paths end
 * with stopSelf(startId).
 */
package com.calrorex.event;

import com.calrorex.transport.message.Event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 处理事件请求
 */

class MethodInvokeTask implements Runnable {

    final StaticEventReceiver receiver;
    final Event request;
    final int startId;

    MethodInvokeTask(StaticEventReceiver receiver, Event request, int startId) {
        this.receiver = receiver;
        this.request = request;
        this.startId = startId;
    }

    @Override
    public void run() {
        Method method = receiver.actionMethods.get(request.getAction());

        EventReceiver eventReceiver = new EventReceiver(receiver.master);
        // 没有对应 action 的处理方法时交给默认处理
        if (method == null) {
            receiver.onReceive(eventReceiver, request);
            receiver.stopSelf(startId);
            return;
        }

        // run cannot throw checked exceptions, so reflection failures, including an exception
        // thrown by the handler itself, are rethrown wrapped in IllegalStateException.
        try {
            method.invoke(receiver, eventReceiver, request);

        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);

        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e);

        } finally {
            // The finally block calls stopSelf even when invoke fails, so a failing handler still
            // releases its start id.
            receiver.stopSelf(startId);
        }
    }
}

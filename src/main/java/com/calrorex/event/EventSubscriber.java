/*
 * Wraps each listener of one context in a single MessageReceiver and subscribes that receiver on
 * the channel. The public calls only package the request and post a task to the handler. The
 * Subscriptions table maps each listener to its receiver, so one listener can be dropped from all
 * its actions at once.
 */
package com.calrorex.event;

import android.os.Handler;

import com.calrorex.skill.context.SkillContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个上下文的事件订阅：每个 EventMessageListener 包成一个 MessageReceiver 订阅到总线上，
 * 事件在上下文的 Handler 线程上交给监听器。订阅的变更也在该线程上依次执行。
 */
public class EventSubscriber {

    final Subscriptions subscriptions = new Subscriptions();
    final Subscriptions releaser = subscriptions;

    private final SkillContext context;
    private final EventChannel channel;
    private final Handler handler;

    public EventSubscriber(SkillContext context, EventChannel channel, Handler handler) {
        this.context = context;
        this.channel = channel;
        this.handler = handler;
    }

    public void subscribe(EventMessageListener listener, String action) {
        ArrayList<Subscription> list = new ArrayList<>(1);
        list.add(new Subscription(listener, action));
        // Posting returns at once. The handler runs posted tasks in the order they were posted, so
        // changes from successive calls keep their call order.
        handler.post(new SubscribeListTask(this, list));
    }

    public void unsubscribe(EventMessageListener listener) {
        ArrayList<EventMessageListener> list = new ArrayList<>(1);
        list.add(listener);
        handler.post(new UnsubscribeListTask(this, list));
    }

    /**
     * Drops every subscription of the context.
     */
    public void release() {
        handler.post(new ListenerReleaseTask(this));
    }

    static class Subscription {
        final EventMessageListener listener;
        final String action;

        Subscription(EventMessageListener listener, String action) {
            this.listener = listener;
            this.action = action;
        }
    }

    /**
     * Touched only on the handler thread.
     */
    class Subscriptions {
        private final Map<EventMessageListener, MessageReceiver> receivers = new HashMap<>();

        void subscribeAll(List<Subscription> list) {
            for (Subscription subscription : list) {
                // One receiver per listener is reused across actions, and the channel ignores a
                // receiver already on an action. Subscribing twice to the same action therefore
                // delivers each event once.
                MessageReceiver receiver = receivers.get(subscription.listener);
                if (receiver == null) {
                    receiver = new MessageReceiver(context, subscription.listener, handler);
                    receivers.put(subscription.listener, receiver);
                }
                channel.subscribe(receiver, subscription.action);
            }
        }

        void unsubscribeAll(List<EventMessageListener> list) {
            for (EventMessageListener listener : list) {
                // A listener with no receiver is skipped. A known one leaves every action at once,
                // because its receiver is unsubscribed from the whole channel.
                MessageReceiver receiver = receivers.remove(listener);
                if (receiver != null) {
                    channel.unsubscribe(receiver);
                }
            }
        }

        void releaseAll() {
            // Works on a copy of the keys because unsubscribeAll removes them from the map while
            // it loops.
            unsubscribeAll(new ArrayList<>(receivers.keySet()));
        }
    }
}

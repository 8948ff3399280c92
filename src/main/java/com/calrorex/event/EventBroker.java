package com.calrorex.event;

import com.calrorex.transport.message.MessageSubscriber;

/**
 * Subscription operations keyed by event name.
 */
public interface EventBroker {

  void subscribe(String event, MessageSubscriber subscriber);

  void unsubscribe(String event, MessageSubscriber subscriber);

  void publish(String event);

  void cancelSubscription(String event);
}

/*
 * Declares a broker that links event names to transport message listeners, publishes events by
 * name and cancels a subscription for a name.
 */
package com.calrorex.event;

import com.calrorex.transport.message.MessageListener;

public interface EventBroker {

  void subscribe(String event, MessageListener subscriber);

  void unsubscribe(String event, MessageListener subscriber);

  void publish(String event);

  void cancelSubscription(String event);
}

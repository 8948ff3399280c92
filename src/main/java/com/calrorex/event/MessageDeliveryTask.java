/*
 * Holds one event message for MessageReceiver to post; run passes the message and the receiver's
 * skill context to the receiver's listener.
 */
package com.calrorex.event;

import com.calrorex.transport.message.Event;

class MessageDeliveryTask implements Runnable {

  final MessageReceiver owner;
  final Event message;

  MessageDeliveryTask(MessageReceiver owner, Event message) {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public void run() {
    owner.listener.onEventMessage(owner.skillContext, message);
  }
}

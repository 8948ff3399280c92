package com.calrorex.event;

import com.calrorex.transport.message.MessageListener;
import com.calrorex.transport.message.ReceivedMessage;

/**
 * Delivers one message to one receiver on the thread this task is posted to.
 */
class MessageForwardTask implements Runnable {

  final EventSubscriptionHub owner;
  final MessageListener receiver;
  final ReceivedMessage message;

  MessageForwardTask(EventSubscriptionHub owner,
      MessageListener receiver,
      ReceivedMessage message) {
    this.owner = owner;
    this.receiver = receiver;
    this.message = message;
  }

  @Override
  public void run() {
    receiver.onMessage(message);
  }
}

package com.calrorex.event;

import com.calrorex.transport.message.ReceivedMessage;

class MessageDeliveryTask implements Runnable {

  final MessageReceiver owner;
  final ReceivedMessage message;

  MessageDeliveryTask(MessageReceiver owner, ReceivedMessage message) {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public void run() {
    // Runs on the receiver's handler thread, pairing the message with the receiver's skill
    // context.
    owner.listener.onEventMessage(owner.skillContext, message);
  }
}

/*
 * When run, passes one event message to the given transport listener, so the call can be made
 * later by whatever runs this task rather than at once.
 */
package com.calrorex.event;

import com.calrorex.transport.message.MessageListener;
import com.calrorex.transport.message.Event;

class MessageForwardTask implements Runnable {

  final EventSubscriber owner;
  final MessageListener receiver;
  final Event message;

  MessageForwardTask(EventSubscriber owner,
      MessageListener receiver,
      Event message) {
    this.owner = owner;
    this.receiver = receiver;
    this.message = message;
  }

  @Override
  public void run() {
    receiver.onMessage(message);
  }
}

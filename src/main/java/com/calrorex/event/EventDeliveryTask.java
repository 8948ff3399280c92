/*
 * Holds one listener, tag and parameter map so that EventManager can post the onEvent call to a
 * Handler and not make it inside its own lock.
 */
package com.calrorex.event;

import java.util.Map;

class EventDeliveryTask implements Runnable {

  final EventManager owner;
  final EventListener listener;
  final String eventTag;
  final Map params;

  EventDeliveryTask(EventManager owner,
      EventListener listener,
      String eventTag,
      Map params) {
    this.owner = owner;
    this.listener = listener;
    this.eventTag = eventTag;
    this.params = params;
  }

  @Override
  public void run() {
    listener.onEvent(eventTag, params);
  }
}

/*
 * A skill context on the "event-receiver" channel with no description. It can dispatch directives
 * and actions through AbstractSkillContext. Subscribing, unsubscribing and system-service lookup
 * each throw UnsupportedOperationException.
 */
package com.calrorex.event;

import com.calrorex.skill.context.AbstractSkillContext;
import com.calrorex.master.MasterGate;

public class EventReceiver extends AbstractSkillContext {

  public EventReceiver(MasterGate master) {
    super(master, "event-receiver", null);
  }

  @Override
  public void unsubscribe(EventMessageListener messageReceiver) {
    throw new UnsupportedOperationException("Can NOT unsubscribe event in the EventReceiver");
  }

  @Override
  public void subscribe(EventMessageListener messageReceiver, String event) {
    throw new UnsupportedOperationException("Can NOT subscribe event in the EventReceiver");
  }

  @Override
  public <T> T getSystemService(String name) {
    throw new UnsupportedOperationException("Can NOT getSystemService event in the EventReceiver");
  }
}

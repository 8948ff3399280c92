/*
 * Callback for an event message; it is delivered together with the skill context that the message
 * belongs to.
 */
package com.calrorex.event;

import com.calrorex.skill.context.SkillContext;
import com.calrorex.transport.message.Event;

/**
 * Event listener
 */
public interface EventMessageListener {

  void onEventMessage(SkillContext context, Event message);
}

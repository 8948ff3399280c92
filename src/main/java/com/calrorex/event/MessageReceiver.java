/*
 * Adapts a transport MessageListener to an EventMessageListener. Each incoming message is wrapped
 * in a MessageDeliveryTask and posted to the given Handler, so the listener is called on that
 * handler's thread, together with this receiver's skill context.
 */
package com.calrorex.event;

import android.os.Handler;

import com.calrorex.skill.context.SkillContext;
import com.calrorex.transport.message.MessageListener;
import com.calrorex.transport.message.Event;

public class MessageReceiver implements MessageListener {

  final SkillContext skillContext;
  final EventMessageListener listener;

  private final Handler mHandler;

  public MessageReceiver(SkillContext skillContext, EventMessageListener listener, Handler handler) {
    this.skillContext = skillContext;
    this.listener = listener;
    mHandler = handler;
  }

  @Override
  public void onMessage(Event message) {
    mHandler.post(new MessageDeliveryTask(this, message));
  }
}

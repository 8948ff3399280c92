package com.calrorex.skill.context;

import com.calrorex.event.EventMessageListener;
import com.calrorex.skill.exception.DispatchException;
import com.calrorex.task.Promise;

/**
 * Global abilities to interact with the system
 */
public interface SkillContext {

  <T> T getSystemService(String name);

  /**
   * The outcome arrives through the returned promise, which rejects with DispatchException.
   */
  Promise<Void, DispatchException> dispatchDirective(String action, Object params);

  /**
   * Action-only form of dispatchDirective, with no parameters.
   */
  Promise<Void, DispatchException> dispatchAction(String action);

  /**
   * Subscribe events
   *
   * @param messageReceiver the listener
   * @param event           the event name
   */
  void subscribe(EventMessageListener messageReceiver, String event);

  /**
   * Unsubscribe the event listener
   *
   * @param messageReceiver the listener
   */
  void unsubscribe(EventMessageListener messageReceiver);
}

package com.calrorex.event;

import java.util.Map;

/**
 * Invoked on the main thread when delivered through EventManager.
 */
public interface EventListener {

  /**
   * Will be called when the event with the eventTag happened
   *
   * @param eventTag The tag to identify the event.
   * @param params   The params associate with the event. Each one of the map stands for a parameter.
   */
  void onEvent(String eventTag, Map<String, String> params);
}

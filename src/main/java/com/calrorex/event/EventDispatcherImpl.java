package com.calrorex.event;

import java.util.Map;

/**
 * This class for dispatch the eventTag to the registered listeners
 */
public class EventDispatcherImpl implements EventDispatcher {

  /**
   * Volatile so the double-checked lock in getInstance never exposes a partly built instance.
   */
  private static volatile EventDispatcher instance;

  // Prevent new instance instantiate at external
  private EventDispatcherImpl() {
  }

  /**
   * return a singleton instance
   *
   * @return singleton
   */
  public static EventDispatcher getInstance() {
    if (instance == null) {
      synchronized (EventDispatcherImpl.class) {
        if (instance == null) {
          instance = new EventDispatcherImpl();
        }
      }
    }
    return instance;
  }

  /**
   * The cast is needed because getInstance is typed as EventRegistry, while dispatch is
   * package-private on EventManager.
   */
  @Override
  public void dispatch(String eventTag, Map<String, String> params) {
    ((EventManager) EventManager.getInstance()).dispatch(eventTag, params);
  }
}

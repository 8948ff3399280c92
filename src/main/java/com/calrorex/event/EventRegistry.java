package com.calrorex.event;

import java.util.Collection;

/**
 * Listeners are keyed by event name. Unregistering removes a listener from all its events.
 */
public interface EventRegistry {

  /**
   * Register a listener
   *
   * @param listener listener
   * @param events   events that listen to
   */
  void register(EventListener listener, Collection<String> events);

  /**
   * Unregister a listener
   *
   * @param listener listener
   */
  void unregister(EventListener listener);
}

/*
 * Keeps a process-wide map from event tag to the set of listeners registered for that tag. An
 * event is delivered by posting one EventDeliveryTask per listener to a Handler on the main
 * looper. Register, unregister and dispatch all lock the same map, so no set is read while another
 * thread changes it. Listener code runs later on the main thread, outside that lock. A listener
 * registered for several tags sits in several sets, and unregister takes it out of every one of
 * them.
 */
package com.calrorex.event;

import android.os.Handler;
import android.os.Looper;

import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EventManager implements EventRegistry {

  private final static Logger LOGGER = LoggerManager.getLogger("EventSource");

  private static volatile EventRegistry instance;

  /**
   * Every set here holds at least one listener: register adds a listener right after it creates a
   * set, and unregister drops each set it empties.
   */
  private final Map<String, Set<EventListener>> listenersByEvent = new HashMap<>();

  private Handler mainHandler;

  // Prevent new instance instantiate at external
  private EventManager() {
    // Bound to the main looper, so every onEvent call runs on the main thread, whatever thread
    // called dispatch.
    mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * return a singleton instance
   *
   * @return singleton
   */
  public static EventRegistry getInstance() {
    // Double-checked locking; the volatile field makes the constructed instance visible to other
    // threads, and the lock ensures only one instance is built.
    if (instance == null) {
      synchronized (EventManager.class) {
        if (instance == null) {
          instance = new EventManager();
        }
      }
    }
    return instance;
  }

  /**
   * Unregister the listener
   *
   * @param listener the listener to delete from listeners
   */
  public void unregister(EventListener listener) {
    if (listener == null) {
      return;
    }

    synchronized (listenersByEvent) {
      Iterator<Map.Entry<String, Set<EventListener>>> it = listenersByEvent.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, Set<EventListener>> entry = it.next();
        Iterator<EventListener> l_it = entry.getValue().iterator();
        while (l_it.hasNext()) {
          // Matches by reference identity, so only the exact object that was registered is
          // removed.
          if (listener == l_it.next()) {
            l_it.remove();
          }
        }
        // Dropping emptied sets means dispatch treats a missing key as "no listeners", and tags
        // whose listeners are gone leave no entries behind.
        if (entry.getValue().isEmpty()) {
          it.remove();
        }
      }
    }
  }

  /**
   * register a listener to the instance
   *
   * @param listener the listener
   * @param events   the event that listener to listen
   */
  public void register(EventListener listener, Collection<String> events) {
    if (listener == null || events == null) {
      throw new IllegalArgumentException(
          "Argument events or listener argument " + "which is null.");
    }

    synchronized (listenersByEvent) {
      Set<EventListener> _listener;
      // Example: register(l, "a", "b") adds l to the sets for "a" and "b" and creates either set
      // if it is absent; repeating the call changes nothing, because a HashSet keeps one entry per
      // equal listener.
      for (String event : events) {
        _listener = listenersByEvent.get(event);
        if (_listener == null) {
          _listener = new HashSet<>();
          listenersByEvent.put(event, _listener);
        }
        _listener.add(listener);
      }
    }
  }

  public void register(EventListener listener, String... events) {
    register(listener, Arrays.asList(events));
  }

  void dispatch(String eventTag, Map<String, String> params) {
    synchronized (listenersByEvent) {
      Set<EventListener> listenersForEvent = listenersByEvent.get(eventTag);
      // An event with no registered listeners is logged as an error, and nothing is delivered.
      if (listenersForEvent == null) {
        LOGGER.error("Receive event but listener NOT found.");
        return;
      }

      for (EventListener listener : listenersForEvent) {
        // Each task gets the same params map object, so every listener for the event sees that one
        // map.
        mainHandler.post(new EventDeliveryTask(this, listener, eventTag, params));
      }
    }
  }
}

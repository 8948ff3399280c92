/*
 * Keeps the listeners of each action and hands every published event to those of its action. The
 * map and its lists change only under the channel's lock. ActionsListener callbacks, the Connector
 * and listener delivery all run outside that lock, on the calling thread.
 */
package com.calrorex.event;

import com.calrorex.transport.message.Event;
import com.calrorex.transport.message.MessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程内按 action 分发 master 事件的总线。某个 action 有了第一个订阅者或失去最后一个订阅者时，
 * 通知 ActionsListener（用于把订阅同步给 master）；有 Connector 时，订阅会触发与 master 的连接。
 */
public class EventChannel {

    /**
     * LinkedHashMap keeps actions in first-subscription order, which getSubscribedActions returns.
     * Each list is copy-on-write, so publish can iterate it without the lock while other threads
     * change it.
     */
    private final Map<String, List<MessageListener>> listenersByAction = new LinkedHashMap<>();
    private final List<ActionsListener> actionsListeners = new CopyOnWriteArrayList<>();
    private final Connector connector;

    public EventChannel() {
        this(null);
    }

    public EventChannel(Connector connector) {
        this.connector = connector;
    }

    public void subscribe(MessageListener listener, String action) {
        if (listener == null || action == null) {
            throw new IllegalArgumentException("Argument listener or action is null.");
        }

        boolean newAction;
        synchronized (this) {
            List<MessageListener> listeners = listenersByAction.get(action);
            newAction = listeners == null;
            if (newAction) {
                listeners = new CopyOnWriteArrayList<>();
                listenersByAction.put(action, listeners);
            }
            // A listener already on this action is not added twice, so it receives each event
            // once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        // Only an action that had no list before this call is announced, as a one-item list.
        if (newAction) {
            List<String> actions = Collections.singletonList(action);
            for (ActionsListener actionsListener : actionsListeners) {
                actionsListener.onActionsSubscribed(actions);
            }
        }

        // connect runs on every subscribe, repeats included, not only for a new action.
        if (connector != null) {
            connector.connect();
        }
    }

    public void unsubscribe(MessageListener listener) {
        List<String> removedActions = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, List<MessageListener>> entry :
                    new ArrayList<>(listenersByAction.entrySet())) {
                if (entry.getValue().remove(listener) && entry.getValue().isEmpty()) {
                    listenersByAction.remove(entry.getKey());
                    removedActions.add(entry.getKey());
                }
            }
        }

        // Every action on which this listener was the last one is reported in a single callback.
        // Dropping the sole listener of a and b reports [a, b].
        if (!removedActions.isEmpty()) {
            for (ActionsListener actionsListener : actionsListeners) {
                actionsListener.onActionsUnsubscribed(removedActions);
            }
        }
    }

    /**
     * Removes the listener from this action only; its other actions keep it.
     */
    public void unsubscribe(MessageListener listener, String action) {
        boolean removedAction = false;
        synchronized (this) {
            List<MessageListener> listeners = listenersByAction.get(action);
            if (listeners != null && listeners.remove(listener) && listeners.isEmpty()) {
                listenersByAction.remove(action);
                removedAction = true;
            }
        }

        if (removedAction) {
            List<String> actions = Collections.singletonList(action);
            for (ActionsListener actionsListener : actionsListeners) {
                actionsListener.onActionsUnsubscribed(actions);
            }
        }
    }

    /**
     * Delivers the event to the listeners of its action, on the calling thread.
     */
    public void publish(Event event) {
        List<MessageListener> listeners;
        synchronized (this) {
            // Only the list reference is taken under the lock. The copy-on-write loop then sees
            // the listeners as they were when it started, so one that unsubscribes during delivery
            // may still get this event.
            listeners = listenersByAction.get(event.getAction());
        }

        if (listeners == null) {
            return;
        }
        for (MessageListener listener : listeners) {
            listener.onMessage(event);
        }
    }

    public void addActionsListener(ActionsListener listener) {
        actionsListeners.add(listener);
    }

    /**
     * Returns a copy, so callers can keep or change it without touching the map.
     */
    public synchronized List<String> getSubscribedActions() {
        return new ArrayList<>(listenersByAction.keySet());
    }

    public interface ActionsListener {

        void onActionsSubscribed(List<String> actions);

        void onActionsUnsubscribed(List<String> actions);
    }

    /**
     * Opens the link to the master when the first subscription needs it.
     */
    public interface Connector {

        void connect();
    }
}

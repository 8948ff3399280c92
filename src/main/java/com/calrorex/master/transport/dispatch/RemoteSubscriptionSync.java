/*
 * Mirrors the actions subscribed on the internal and external event channels to the master through
 * MasterCaller. The constructor registers one listener on each channel. On connect, the stage sets
 * the subscribed flag and sends the full current action list of each non-empty channel. Later new
 * subscriptions are sent only while the flag is set. Unsubscriptions are sent whether or not the
 * flag is set. All of these steps lock on this object, so a listener's send cannot run in the
 * middle of the resend done on connect.
 */
package com.calrorex.master.transport.dispatch;

import android.os.Bundle;

import com.calrorex.call.MasterCaller;
import com.calrorex.event.EventChannel;
import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.transport.pipeline.ChainLink;
import com.calrorex.transport.pipeline.LifecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class RemoteSubscriptionSync extends LifecycleAdapter {

    final static Logger LOG = LoggerManager.getLogger("RemoteSubscribeHandler");

    private final EventChannel internalEventBus;
    private final EventChannel externalEventBus;

    private final MasterCaller caller;

    /**
     * Guarded by this object's monitor; it is true only between onConnected2 and onDisconnected2.
     */
    private boolean subscribed;

    public RemoteSubscriptionSync(EventChannel internalEventBus,
            EventChannel externalEventBus, MasterCaller caller) {
        this.internalEventBus = internalEventBus;
        this.internalEventBus.addActionsListener(new SubscriptionListener(true));

        this.externalEventBus = externalEventBus;
        this.externalEventBus.addActionsListener(new SubscriptionListener(false));

        this.caller = caller;
    }

    @Override
    public void onConnected2(ChainLink link) {
        synchronized (this) {
            // The flag is set before the resend, inside the same lock, so a subscription that
            // arrives at the same moment waits for the lock and is then sent by its listener
            // rather than lost.
            subscribed = true;

            if (!internalEventBus.getSubscribedActions().isEmpty()) {
                sendSubscribe(internalEventBus.getSubscribedActions(), true);
            }

            if (!externalEventBus.getSubscribedActions().isEmpty()) {
                sendSubscribe(externalEventBus.getSubscribedActions(), false);
            }

            // The next link is told about the connection only after the subscribe calls have been
            // issued.
            link.onConnected();
        }
    }

    @Override
    public void onDisconnected2(ChainLink link) {
        synchronized (this) {
            subscribed = false;

            link.onDisconnected();
        }
    }

    private void sendSubscribe(List<String> actions, boolean internal) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("event-is-internal", internal);
        // The list is copied because putStringArrayList needs an ArrayList; the callback keeps the
        // original list only for logging.
        bundle.putStringArrayList("event-actions", new ArrayList<>(actions));

        caller.call("/master/event/subscribe", ParcelableParam.create(bundle),
                new SubscribeCallback(this, actions));
    }

    class SubscriptionListener implements EventChannel.ActionsListener {

        /**
         * True for the listener on the internal channel; it sets the event-is-internal flag on
         * every request this listener sends.
         */
        boolean isInternal;

        SubscriptionListener(boolean isInternal) {
            this.isInternal = isInternal;
        }

        @Override
        public void onActionsSubscribed(List<String> actions) {
            synchronized (RemoteSubscriptionSync.this) {
                if (subscribed) {
                    // Only the newly added actions are sent, not the channel's full list.
                    sendSubscribe(actions, isInternal);
                }
            }
        }

        @Override
        public void onActionsUnsubscribed(List<String> actions) {
            synchronized (RemoteSubscriptionSync.this) {
                // No subscribed check is made here, so unsubscribe calls are also issued while
                // disconnected.
                sendUnsubscribe(actions, isInternal);
            }
        }

        private void sendUnsubscribe(List<String> actions, boolean isInternal) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("event-is-internal", isInternal);
            bundle.putStringArrayList("event-actions", new ArrayList<>(actions));

            caller.call("/master/event/unsubscribe", ParcelableParam.create(bundle),
                    new UnsubscribeCallback(this, actions));
        }
    }
}

/*
 * Defers a fulfillment-changed notification to a handler: run() re-resolves the listener's watched
 * names through the owning PolicyManager and hands the resulting list to that listener.
 */
package com.calrorex.policy;

import android.util.Pair;

import java.util.Collection;

class FulfillmentDispatcher implements Runnable {
    final PolicyManager.FulfillmentChangedReceiver receiver;
    /**
     * Holds the listener as first and its watched name set as second, which run() casts back to
     * their types.
     */
    final Pair listenerEntry;

    FulfillmentDispatcher(PolicyManager.FulfillmentChangedReceiver receiver, final Pair listenerEntry) {
        this.receiver = receiver;
        this.listenerEntry = listenerEntry;
    }

    @Override
    public void run() {
        //noinspection unchecked
        ((FulfillmentListener) listenerEntry.first).onFulfillmentChanged(
                receiver.policyManager.resolveFulfillments((Collection<String>) listenerEntry.second));
    }
}

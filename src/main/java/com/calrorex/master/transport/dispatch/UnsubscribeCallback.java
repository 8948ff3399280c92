/*
 * Receives the master's answer to a "/master/event/unsubscribe" call made by a
 * SubscriptionListener and only logs success or failure with the affected actions.
 */
package com.calrorex.master.transport.dispatch;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;

import java.util.List;

class UnsubscribeCallback implements ResponseCallback {

        /**
         * The listener that sent the unsubscribe call; the callback methods shown here do not read
         * it.
         */
        final RemoteSubscriptionSync.SubscriptionListener owner;
        final List actions;

        UnsubscribeCallback(RemoteSubscriptionSync.SubscriptionListener owner, List actions) {
            this.owner = owner;
            this.actions = actions;
        }

        @Override
        public void onFailure(Request request, CallException e) {
            // A failed unsubscribe is only logged, and nothing is sent again.
            RemoteSubscriptionSync.LOG.error(e,
                    "Unsubscribe event to remote failed. actions=%s", actions);
        }

        @Override
        public void onResponse(Request request, Response response) {
            RemoteSubscriptionSync.LOG.info("Unsubscribe event to remote success. actions=%s", actions);
        }
    }

/*
 * Receives the master's answer to a "/master/event/subscribe" call made by RemoteSubscriptionSync
 * and only logs the result with the actions that were sent.
 */
package com.calrorex.master.transport.dispatch;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;

import java.util.List;

class SubscribeCallback implements ResponseCallback {

    final RemoteSubscriptionSync owner;
    /**
     * The same list object the caller passed to sendSubscribe, not the copy put in the bundle.
     */
    final List actions;

    SubscribeCallback(RemoteSubscriptionSync owner, List actions) {
        this.owner = owner;
        this.actions = actions;
    }

    @Override
    public void onFailure(Request request, CallException e) {
        // Only a log entry is written; the actions are not sent again, and the subscribed flag is
        // not changed.
        RemoteSubscriptionSync.LOG.error(e,
                "Subscribe event to remote failed. actions=%s", actions);
    }

    @Override
    public void onResponse(Request request, Response response) {
        RemoteSubscriptionSync.LOG.info("Subscribe event to remote success. actions=%s", actions);
    }
}

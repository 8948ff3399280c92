/*
 * StickyResponseCallback wrapper used by AbstractStickyCaller. It posts each event (failure,
 * sticky response or final result) to the caller's handler as its own task. The user callback
 * therefore runs on that handler's thread, in the order the events were posted.
 */
package com.calrorex.call;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.StickyResponseCallback;

class HandlerCallback implements StickyResponseCallback {

    final AbstractStickyCaller caller;
    final StickyResponseCallback callback;

    HandlerCallback(AbstractStickyCaller caller, StickyResponseCallback callback) {
        this.caller = caller;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, CallException exception) {
        caller.getHandler().post(new PostedErrorTask(this, request, exception));
    }

    @Override
    public void onStickyResponse(Request request, Response message) {
        caller.getHandler().post(new PostedMessageTask(this, request, message));
    }

    @Override
    public void onResponse(Request request, Response result) {
        caller.getHandler().post(new PostedResultTask(this, request, result));
    }

}

/*
 * StickyResponseCallback wrapper used by StickyCaller. Failures, sticky responses and final
 * results are each posted to the owner's handler as a separate task. The user callback always runs
 * on that handler's thread, and any executor in the configuration is ignored.
 */
package com.calrorex.call;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.StickyResponseCallback;

class StickyHandlerCallback implements StickyResponseCallback {

    final StickyCaller owner;
    final StickyResponseCallback callback;

    StickyHandlerCallback(StickyCaller owner, StickyResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, CallException exception) {
        owner.getHandler().post(new StickyErrorTask(this, request, exception));
    }

    @Override
    public void onStickyResponse(Request request, Response message) {
        owner.getHandler().post(new StickyMessageTask(this, request, message));
    }

    @Override
    public void onResponse(Request request, Response result) {
        owner.getHandler().post(new StickyResultTask(this, request, result));
    }

}

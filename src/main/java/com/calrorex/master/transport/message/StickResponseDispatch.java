/*
 * Runs on the scheduler for each intermediate sticky response and passes it to the sticky call
 * with that request id.
 */
package com.calrorex.master.transport.message;

import com.calrorex.transport.message.Response;

class StickResponseDispatch implements Runnable {

    final AbstractIpcCallable owner;
    final Response response;

    StickResponseDispatch(AbstractIpcCallable owner, Response response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        synchronized (owner.stickyCalls) {
            // get rather than remove keeps the call registered, so more sticky responses and a
            // final one can still arrive; unknown ids are ignored.
            AbstractIpcCallable.StickyCall stickyCall = owner.stickyCalls.get(response.getRequestId());
            if (stickyCall != null) {
                stickyCall.callback.onStickyResponse(stickyCall.request, response);
            }
        }
    }
}

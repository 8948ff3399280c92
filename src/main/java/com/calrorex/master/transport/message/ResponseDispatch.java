/*
 * Runs on the scheduler for each final response and hands it to the call waiting on its request
 * id.
 */
package com.calrorex.master.transport.message;

import com.calrorex.transport.message.Response;

class ResponseDispatch implements Runnable {

    final AbstractIpcCallable owner;
    final Response response;

    ResponseDispatch(AbstractIpcCallable owner, Response response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        synchronized (owner.pendingCalls) {
            // Removal under the lock means the callback runs at most once, even if a timeout or
            // failure races with this response.
            AbstractIpcCallable.PendingCall pendingCall = owner.pendingCalls.remove(response.getRequestId());
            if (pendingCall != null) {
                // Cancelling the timeout keeps it from firing after the response.
                if (pendingCall.timeoutTask != null) {
                    pendingCall.timeoutTask.cancel();
                }

                if (pendingCall.callback != null) {
                    pendingCall.callback.onResponse(pendingCall.request, response);
                }
            }
        }

        // A final response also ends a sticky call with the same id and removes it from the table.
        synchronized (owner.stickyCalls) {
            AbstractIpcCallable.StickyCall stickyCall = owner.stickyCalls.remove(response.getRequestId());
            if (stickyCall != null) {
                stickyCall.callback.onResponse(stickyCall.request, response);
            }
        }
    }
}

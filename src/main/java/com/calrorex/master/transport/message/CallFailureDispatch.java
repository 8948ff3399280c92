/*
 * Runs on the scheduler to fail the call with a given request id, checking the pending table first
 * and then the sticky table.
 */
package com.calrorex.master.transport.message;

import com.calrorex.transport.message.CallException;

class CallFailureDispatch implements Runnable {

    final AbstractIpcCallable owner;
    final String requestId;
    final CallException error;

    CallFailureDispatch(AbstractIpcCallable owner, String requestId, CallException error) {
        this.owner = owner;
        this.requestId = requestId;
        this.error = error;
    }

    @Override
    public void run() {
        // Removing under the lock means a response or timeout racing with this failure finds
        // nothing and does not call back as well.
        synchronized (owner.pendingCalls) {
            AbstractIpcCallable.PendingCall pendingCall = owner.pendingCalls.remove(requestId);
            if (pendingCall != null) {
                // Cancelling the timeout keeps it from firing after the failure.
                if (pendingCall.timeoutTask != null) {
                    pendingCall.timeoutTask.cancel();
                }

                if (pendingCall.callback != null) {
                    pendingCall.callback.onFailure(pendingCall.request, error);
                }
            }
        }

        // Both tables are checked because the id may belong to either kind of call.
        synchronized (owner.stickyCalls) {
            AbstractIpcCallable.StickyCall stickyCall = owner.stickyCalls.remove(requestId);
            if (stickyCall != null) {
                stickyCall.callback.onFailure(stickyCall.request, error);
            }
        }
    }
}

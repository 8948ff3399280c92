/*
 * Fires on the scheduler when a pending call's timeout elapses and fails the call with
 * GATEWAY_TIMEOUT.
 */
package com.calrorex.master.transport.message;

import com.calrorex.transport.message.CallException;

class CallTimeoutTask implements Runnable {

    final AbstractIpcCallable owner;
    final AbstractIpcCallable.PendingCall pendingCall;

    CallTimeoutTask(AbstractIpcCallable owner, AbstractIpcCallable.PendingCall pendingCall) {
        this.owner = owner;
        this.pendingCall = pendingCall;
    }

    @Override
    public void run() {
        synchronized (owner.pendingCalls) {
            // If a response, failure, cancel or disconnect already removed the call, the timeout
            // does nothing.
            if (owner.pendingCalls.remove(pendingCall.request.getId()) == null) {
                return;
            }

            if (pendingCall.callback != null) {
                // The message carries the path and the id, so a call to /a with id 7 reads
                // "Respond timeout. callPath=/a , reqId=7".
                pendingCall.callback.onFailure(pendingCall.request, new CallException(
                        StatusCodes.GATEWAY_TIMEOUT, "Respond timeout. callPath=" +
                        pendingCall.request.getPath() + " , reqId=" + pendingCall.request.getId()));
            }
        }
    }
}

package com.calrorex.master.transport.message;

import com.calrorex.master.transport.message.parcel.AbstractParcelRequest;
import com.calrorex.transport.message.Request;

/**
 * Cancels a one-shot call. The caller's callback is not told about the cancel.
 */
class CallCancelTask extends AbstractIpcCallable.CancelableCall {

    final AbstractIpcCallable owner;
    final Request request;

    CallCancelTask(AbstractIpcCallable owner, Request request) {
        owner.super();
        this.owner = owner;
        this.request = request;
    }

    @Override
    protected void doCancel() {
        synchronized (owner.pendingCalls) {
            AbstractIpcCallable.PendingCall pendingCall = owner.pendingCalls.remove(request.getId());
            if (pendingCall == null) {
                return;
            }

            // Only calls made with a callback have a timeout task. Cancel-previous is sent for
            // every call, as for sticky ones.
            if (pendingCall.timeoutTask != null) {
                pendingCall.timeoutTask.cancel();
            }
            owner.sendCancelPrevious((AbstractParcelRequest) request);
        }
    }
}

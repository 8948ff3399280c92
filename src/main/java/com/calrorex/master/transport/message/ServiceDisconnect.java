/*
 * Runs on the scheduler when services disconnect and fails each pending call addressed to one of
 * them.
 */
package com.calrorex.master.transport.message;

import com.calrorex.master.transport.message.parcel.AbstractParcelRequest;
import com.calrorex.transport.message.CallException;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ServiceDisconnect implements Runnable {

    final AbstractIpcCallable owner;
    final String uploaderType;
    /**
     * Raw Set of responder names, matched with contains against each request's responder.
     */
    final Set uploaders;

    ServiceDisconnect(AbstractIpcCallable owner, String uploaderType, Set uploaders) {
        this.owner = owner;
        this.uploaderType = uploaderType;
        this.uploaders = uploaders;
    }

    @Override
    public void run() {
        synchronized (owner.pendingCalls) {
            // An explicit iterator lets matching entries be removed during the loop without
            // ConcurrentModificationException.
            Iterator<Map.Entry<String, AbstractIpcCallable.PendingCall>> it = owner.pendingCalls.entrySet().iterator();

            // One exception instance is shared by all the calls failed in this pass.
            CallException e = new CallException(StatusCodes.INTERNAL_ERROR, "Service internal error. " +
                    "Service disconnect from master. Maybe crashed.");

            while (it.hasNext()) {
                Map.Entry<String, AbstractIpcCallable.PendingCall> entry = it.next();
                AbstractIpcCallable.PendingCall pendingCall = entry.getValue();
                AbstractParcelRequest request = (AbstractParcelRequest) pendingCall.request;

                // A call matches only when both its responder type and its responder match. With
                // type T and uploaders {A}, a call to T/A fails, while calls to T/B or U/A stay.
                if (request.getContext().getResponderType().equals(uploaderType) &&
                        uploaders.contains(request.getContext().getResponder())) {
                    // Removed before the callback, so a later response, timeout or failure for the
                    // call finds nothing.
                    it.remove();

                    if (entry.getValue().callback != null) {
                        entry.getValue().callback.onFailure(pendingCall.request, e);
                    }
                }
            }
        }
    }
}

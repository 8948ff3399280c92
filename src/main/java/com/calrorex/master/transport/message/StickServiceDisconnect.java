/*
 * Runs on the scheduler when services disconnect and fails each sticky call whose responder type
 * equals uploaderType and whose responder is in uploaders.
 */
package com.calrorex.master.transport.message;

import com.calrorex.master.transport.message.parcel.AbstractParcelRequest;
import com.calrorex.transport.message.CallException;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class StickServiceDisconnect implements Runnable {

    final AbstractIpcCallable owner;
    final String uploaderType;
    final Set uploaders;

    StickServiceDisconnect(AbstractIpcCallable owner, String uploaderType, Set uploaders) {
        this.owner = owner;
        this.uploaderType = uploaderType;
        this.uploaders = uploaders;
    }

    @Override
    public void run() {
        synchronized (owner.stickyCalls) {
            // An explicit iterator lets matching entries be removed while looping.
            Iterator<Map.Entry<String, AbstractIpcCallable.StickyCall>> it = owner.stickyCalls.entrySet().iterator();

            CallException e = new CallException(StatusCodes.INTERNAL_ERROR, "Service internal error. " +
                    "Service disconnect from master. Maybe crashed.");

            while (it.hasNext()) {
                Map.Entry<String, AbstractIpcCallable.StickyCall> entry = it.next();
                AbstractIpcCallable.StickyCall stickyCall = entry.getValue();
                AbstractParcelRequest request = (AbstractParcelRequest) stickyCall.request;

                // With type T and uploaders {A}, a sticky call to T/A fails, while calls to T/B or
                // U/A stay registered.
                if (request.getContext().getResponderType().equals(uploaderType) &&
                        uploaders.contains(request.getContext().getResponder())) {
                    // Removed before the callback, so no later sticky or final response reaches
                    // this call.
                    it.remove();

                    // The callback is called without a null check, as on every sticky path.
                    entry.getValue().callback.onFailure(stickyCall.request, e);
                }
            }
        }
    }
}

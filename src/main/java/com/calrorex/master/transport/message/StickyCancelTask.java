/*
 * Cancel handle returned by callStickily.
 */
package com.calrorex.master.transport.message;

import com.calrorex.master.transport.message.parcel.AbstractParcelRequest;
import com.calrorex.transport.message.Request;

class StickyCancelTask extends AbstractIpcCallable.CancelableCall {

    final AbstractIpcCallable owner;
    final Request request;

    StickyCancelTask(AbstractIpcCallable owner, Request request) {
        owner.super();
        this.owner = owner;
        this.request = request;
    }

    @Override
    protected void doCancel() {
        synchronized (owner.stickyCalls) {
            // Cancel-previous is sent only if the call was still registered, so cancelling after a
            // final response, a failure or an earlier cancel sends nothing.
            if (owner.stickyCalls.remove(request.getId()) != null) {
                owner.sendCancelPrevious((AbstractParcelRequest) request);
            }
        }
    }
}

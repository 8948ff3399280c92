/*
 * Send-result callback for a cancel-previous request. Success needs nothing, and failure is only
 * logged with the id of the request being cancelled, because the call has already been removed
 * from its table.
 */
package com.calrorex.master.transport.message;

import com.calrorex.master.transport.message.parcel.AbstractParcelRequest;
import com.calrorex.transport.pipeline.ResultCallback;

class CancelRequestCallback implements ResultCallback {

    final AbstractIpcCallable owner;
    final AbstractParcelRequest request;

    CancelRequestCallback(AbstractIpcCallable owner, AbstractParcelRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Exception e) {
        AbstractIpcCallable.LOG.error(e, "Cancel request failed. canceledRequestId=%s", request.getId());
    }
}

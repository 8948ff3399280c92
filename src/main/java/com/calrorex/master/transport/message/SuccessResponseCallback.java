/*
 * Send-result callback for a success response. Success needs nothing, and a failed send is only
 * logged with the request id and param; nothing is retried.
 */
package com.calrorex.master.transport.message;

import com.calrorex.transport.message.Param;
import com.calrorex.transport.pipeline.ResultCallback;

class SuccessResponseCallback implements ResultCallback {

    final IpcResponder responder;
    final Param param;

    SuccessResponseCallback(IpcResponder responder, Param param) {
        this.responder = responder;
        this.param = param;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Exception e) {
        IpcResponder.LOG.error(e, "Respond success response failed. requestId=%s, param=%s",
                responder.request.getId(), param);
    }
}

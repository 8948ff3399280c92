/*
 * Send-result callback for a sticky response. Success needs nothing, and a failed send is only
 * logged with the request id and param; the responder stays available for further sticky answers.
 */
package com.calrorex.master.transport.message;

import com.calrorex.transport.message.Param;
import com.calrorex.transport.pipeline.ResultCallback;

class StickResponseCallback implements ResultCallback {

    final IpcResponder responder;
    final Param param;

    StickResponseCallback(IpcResponder responder, Param param) {
        this.responder = responder;
        this.param = param;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Exception e) {
        IpcResponder.LOG.error(e, "Respond stick response failed. requestId=%s, param=%s",
                responder.request.getId(), param);
    }
}

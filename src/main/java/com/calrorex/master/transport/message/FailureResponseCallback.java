/*
 * Send-result callback for a failure response from IpcResponder. Success needs nothing, and a
 * failed send is only logged with the request id and the code, message, sub-code and param that
 * were sent.
 */
package com.calrorex.master.transport.message;

import com.calrorex.transport.message.Param;
import com.calrorex.transport.pipeline.ResultCallback;

class FailureResponseCallback implements ResultCallback {

    final IpcResponder responder;
    final int code;
    final String errMessage;
    final int subCode;
    final Param param;

    FailureResponseCallback(
            IpcResponder responder, int code, String errMessage,
            int subCode, Param param) {

        this.responder = responder;
        this.code = code;
        this.errMessage = errMessage;
        this.subCode = subCode;
        this.param = param;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Exception e) {
        // subCode is an int but is formatted with %s, which prints its decimal value.
        IpcResponder.LOG.error(e, "Respond failure response failed. requestId=%s" +
                        ", code=%d, message=%s, subCode=%s, param=%s",
                responder.request.getId(), code, errMessage, subCode, param);
    }
}

/*
 * Completes pending outgoing calls when their responses arrive, choosing the action by result
 * type. A success is dispatched, a failure is turned into a CallException and fails the request by
 * its id, and a "stickily" response goes to the sticky-response dispatcher. Each of these three is
 * then forwarded to the next link; an unknown type is only logged.
 */
package com.calrorex.master.transport.dispatch;

import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.AbstractIpcCallable;
import com.calrorex.master.transport.message.parcel.ParcelResponse;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.pipeline.ChainLink;

public class ResponseCallbackHandler
        extends MessageSplitter.ResponseTypeHandler {

    private static final Logger LOG = LoggerManager.getLogger("ResponseCallbackHandler");

    private final AbstractIpcCallable callbacks;

    public ResponseCallbackHandler(AbstractIpcCallable callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void handle(ChainLink link, ParcelResponse content) {
        CallException callException;

        if ("success".equals(content.getResultType())) {
            // The waiting callback is run before later links see the response.
            callbacks.dispatchResponse(content);
            link.onMessage(content);
            return;
        } else if ("failure".equals(content.getResultType())) {
            // An empty param is passed as null, so callers can test for its absence instead of
            // checking for an empty value.
            callException = new CallException(
                    content.getCode(),
                    content.getMessage(),
                    content.getSubCode(),
                    content.getParam().isEmpty() ? null : content.getParam(),
                    null);

            callbacks.failRequest(content.getRequestId(), callException);
            link.onMessage(content);
            return;
        } else if ("stickily".equals(content.getResultType())) {
            callbacks.dispatchStickResponse(content);
            link.onMessage(content);
            return;
        }

        // Responses of an unknown type are not forwarded, so later links never see them.
        LOG.error("Unexpected response type. response=%s", content);
    }
}

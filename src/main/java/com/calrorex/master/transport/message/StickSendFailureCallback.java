/*
 * Send-result callback for sticky calls; on a failed send it removes the call and fails it with
 * INTERNAL_ERROR.
 */
package com.calrorex.master.transport.message;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.StickyResponseCallback;
import com.calrorex.transport.pipeline.ResultCallback;

class StickSendFailureCallback implements ResultCallback {

    final AbstractIpcCallable owner;

    final Request request;
    final StickyResponseCallback callback;

    StickSendFailureCallback(
            AbstractIpcCallable owner, Request request,
            StickyResponseCallback callback) {

        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Exception e) {
        synchronized (owner.stickyCalls) {
            AbstractIpcCallable.StickyCall stickyCall = owner.stickyCalls.remove(request.getId());
            if (stickyCall == null) {
                // 该呼叫已被取消
                return;
            }

            // Every send error is wrapped, even a CallException, with the original kept as the
            // cause. The callback used is the one given at call time, not the table entry's.
            callback.onFailure(request, new CallException
                    (StatusCodes.INTERNAL_ERROR, "Internal error.", e));
        }
    }
}

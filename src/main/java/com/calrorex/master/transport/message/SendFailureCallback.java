/*
 * Send-result callback for one-shot calls; on a failed send it removes the call and reports the
 * error to the caller's callback.
 */
package com.calrorex.master.transport.message;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.pipeline.ResultCallback;

class SendFailureCallback implements ResultCallback {

    final AbstractIpcCallable owner;
    final Request request;

    SendFailureCallback(AbstractIpcCallable owner, Request request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Exception e) {
        synchronized (owner.pendingCalls) {
            AbstractIpcCallable.PendingCall pendingCall = owner.pendingCalls.remove(request.getId());
            // A null result also covers calls already settled by a response, timeout, failure or
            // disconnect.
            if (pendingCall == null) {
                // 该呼叫已被取消
                return;
            }

            // The timeout is cancelled first so it cannot fire after this failure.
            if (pendingCall.timeoutTask != null) {
                pendingCall.timeoutTask.cancel();
            }

            if (pendingCall.callback == null) {
                // 不需要通知请求结果
                return;
            }

            // A CallException is passed on as it is; any other exception is wrapped with
            // INTERNAL_ERROR and kept as the cause.
            if (e instanceof CallException) {
                pendingCall.callback.onFailure(request, (CallException) e);
            } else {
                pendingCall.callback.onFailure(request, new CallException(
                        StatusCodes.INTERNAL_ERROR, "Internal error.", e));
            }

            // Logged only after a callback was told; calls without a callback return before
            // reaching this.
            AbstractIpcCallable.LOG.error(e, "Send call request failed.");
        }
    }
}

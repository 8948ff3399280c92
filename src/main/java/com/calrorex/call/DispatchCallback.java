/*
 * Moves transport results onto a chosen thread before they reach the wrapped callback. It uses the
 * configured executor when the caller's configuration supplies one; otherwise it posts to the
 * caller's handler. Failures and responses each travel in their own small runnable.
 */
package com.calrorex.call;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;

class DispatchCallback implements ResponseCallback {

    final AbstractParcelCaller options;
    final ResponseCallback delegate;

    DispatchCallback(AbstractParcelCaller options, ResponseCallback delegate) {
        this.options = options;
        this.delegate = delegate;
    }

    @Override
    public void onFailure(final Request request, final CallException exception) {
        // The configuration is read when each result arrives, not when the request was sent, so
        // the executor in use at delivery time decides the thread.
        if (options.getConfiguration().getExecutor() != null) {
            options.getConfiguration().getExecutor().execute(new ExecutorErrorRunnable(this, request, exception));
            return;
        }

        // With no executor, the delegate runs later on the handler's thread rather than inline on
        // the transport's thread.
        options.handler.post(new HandlerErrorRunnable(this, request, exception));
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (options.getConfiguration().getExecutor() != null) {
            options.getConfiguration().getExecutor().execute(new ExecutorResultRunnable(this, request, response));
            return;
        }

        options.handler.post(new HandlerResultRunnable(this, request, response));
    }
}

/*
 * Carries a failed request and its exception, and calls the wrapped delegate's onFailure when run.
 * The dispatch callback posts it to a handler when no executor is configured.
 */
package com.calrorex.call;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;

class HandlerErrorRunnable implements Runnable {
    final DispatchCallback outer;
    final Request request;
    final CallException exception;

    HandlerErrorRunnable(DispatchCallback outer, Request request, CallException exception) {
        this.outer = outer;
        this.request = request;
        this.exception = exception;
    }

    @Override
    public void run() {
        outer.delegate.onFailure(request, exception);
    }
}

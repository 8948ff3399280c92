/*
 * Carries a failed request and its exception, and calls the wrapped delegate's onFailure when run.
 * The dispatch callback uses it to hand failures to an executor.
 */
package com.calrorex.call;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;

class ExecutorErrorRunnable implements Runnable {
    final DispatchCallback outer;
    final Request request;
    final CallException exception;

    ExecutorErrorRunnable(DispatchCallback outer, Request request, CallException exception) {
        this.outer = outer;
        this.request = request;
        this.exception = exception;
    }

    @Override
    public void run() {
        outer.delegate.onFailure(request, exception);
    }
}

/*
 * Carries a request and its response, and calls the wrapped delegate's onResponse when run. The
 * dispatch callback uses it to hand results to an executor.
 */
package com.calrorex.call;

import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;

class ExecutorResultRunnable implements Runnable {
    final DispatchCallback outer;
    final Request request;
    final Response response;

    ExecutorResultRunnable(DispatchCallback outer, Request request, Response response) {
        this.outer = outer;
        this.request = request;
        this.response = response;
    }

    @Override
    public void run() {
        outer.delegate.onResponse(request, response);
    }
}

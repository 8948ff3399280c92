/*
 * Runnable that ExecutorCallback.onFailure queues on the configured executor. When run, it passes
 * the stored request and exception to the wrapped callback's onFailure.
 */
package com.calrorex.call;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;

class ExecutorErrorTask implements Runnable {

    final ExecutorCallback wrapper;

    final Request request;
    final CallException exception;

    ExecutorErrorTask(ExecutorCallback wrapper, Request request, CallException exception) {
        this.wrapper = wrapper;
        this.request = request;
        this.exception = exception;
    }

    @Override
    public void run() {
        wrapper.callback.onFailure(request, exception);
    }

}

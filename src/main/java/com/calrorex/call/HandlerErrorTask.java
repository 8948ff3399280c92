/*
 * Runnable that ExecutorCallback.onFailure posts to the owner's handler when no executor is
 * configured. It forwards the stored request and exception to the wrapped callback's onFailure.
 */
package com.calrorex.call;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;

class HandlerErrorTask implements Runnable {

    final ExecutorCallback wrapper;

    final Request request;
    final CallException exception;

    HandlerErrorTask(ExecutorCallback wrapper, Request request, CallException exception) {
        this.wrapper = wrapper;
        this.request = request;
        this.exception = exception;
    }

    @Override
    public void run() {
        wrapper.callback.onFailure(request, exception);
    }

}

/*
 * Runnable that HandlerCallback.onFailure posts to the sticky caller's handler. When run, it
 * forwards the stored request and exception to the user callback's onFailure.
 */
package com.calrorex.call;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;

class PostedErrorTask implements Runnable {

    final HandlerCallback wrapper;

    final Request request;
    final CallException exception;

    PostedErrorTask(HandlerCallback wrapper, Request request, CallException exception) {
        this.wrapper = wrapper;
        this.request = request;
        this.exception = exception;
    }

    @Override
    public void run() {
        wrapper.callback.onFailure(request, exception);
    }

}

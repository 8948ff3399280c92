/*
 * Runnable that StickyHandlerCallback.onFailure posts to the StickyCaller's handler. When run, it
 * forwards the stored request and exception to the user callback's onFailure.
 */
package com.calrorex.call;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;

class StickyErrorTask implements Runnable {

    final StickyHandlerCallback wrapper;

    final Request request;
    final CallException exception;

    StickyErrorTask(StickyHandlerCallback wrapper, Request request, CallException exception) {
        this.wrapper = wrapper;
        this.request = request;
        this.exception = exception;
    }

    @Override
    public void run() {
        wrapper.callback.onFailure(request, exception);
    }

}

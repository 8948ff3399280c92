/*
 * Runnable that StickyHandlerCallback.onResponse posts to the StickyCaller's handler. When run, it
 * forwards the stored request and final response to onResponse.
 */
package com.calrorex.call;

import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;

class StickyResultTask implements Runnable {

    final StickyHandlerCallback wrapper;

    final Request request;
    final Response result;

    StickyResultTask(StickyHandlerCallback wrapper, Request request, Response result) {
        this.wrapper = wrapper;
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        wrapper.callback.onResponse(request, result);
    }

}

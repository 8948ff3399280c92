/*
 * Runnable that HandlerCallback.onResponse posts to the sticky caller's handler. When run, it
 * forwards the stored request and final response to the user callback's onResponse.
 */
package com.calrorex.call;

import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;

class PostedResultTask implements Runnable {

    final HandlerCallback wrapper;

    final Request request;
    final Response result;

    PostedResultTask(HandlerCallback wrapper, Request request, Response result) {
        this.wrapper = wrapper;
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        wrapper.callback.onResponse(request, result);
    }
}

/*
 * Runnable that HandlerCallback.onStickyResponse posts to the sticky caller's handler. When run,
 * it forwards the stored request and sticky response to onStickyResponse.
 */
package com.calrorex.call;

import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;

class PostedMessageTask implements Runnable {

    final HandlerCallback wrapper;

    final Request request;
    final Response message;

    PostedMessageTask(HandlerCallback wrapper, Request request, Response message) {
        this.wrapper = wrapper;
        this.request = request;
        this.message = message;
    }

    @Override
    public void run() {
        wrapper.callback.onStickyResponse(request, message);
    }
}

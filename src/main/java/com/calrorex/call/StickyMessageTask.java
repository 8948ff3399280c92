/*
 * Runnable that StickyHandlerCallback.onStickyResponse posts to the StickyCaller's handler. When
 * run, it forwards the stored request and sticky response to onStickyResponse.
 */
package com.calrorex.call;

import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;

class StickyMessageTask implements Runnable {

    final StickyHandlerCallback wrapper;

    final Request request;
    final Response message;

    StickyMessageTask(StickyHandlerCallback wrapper, Request request, Response message) {
        this.wrapper = wrapper;
        this.request = request;
        this.message = message;
    }

    @Override
    public void run() {
        wrapper.callback.onStickyResponse(request, message);
    }

}

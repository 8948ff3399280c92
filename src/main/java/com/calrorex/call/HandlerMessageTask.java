/*
 * Runnable that ExecutorCallback.onResponse posts to the owner's handler when no executor is
 * configured. It forwards the stored request and response to the wrapped callback's onResponse.
 */
package com.calrorex.call;

import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;

class HandlerMessageTask implements Runnable {

    final ExecutorCallback wrapper;

    final Request request;
    final Response result;

    HandlerMessageTask(ExecutorCallback wrapper, Request request, Response result) {
        this.wrapper = wrapper;
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        wrapper.callback.onResponse(request, result);
    }

}

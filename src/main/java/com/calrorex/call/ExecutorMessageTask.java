/*
 * Runnable that ExecutorCallback.onResponse queues on the configured executor. When run, it passes
 * the stored request and response to the wrapped callback's onResponse.
 */
package com.calrorex.call;

import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;

class ExecutorMessageTask implements Runnable {

    final ExecutorCallback wrapper;

    final Request request;
    final Response result;

    ExecutorMessageTask(ExecutorCallback wrapper, Request request, Response result) {
        this.wrapper = wrapper;
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        wrapper.callback.onResponse(request, result);
    }
}

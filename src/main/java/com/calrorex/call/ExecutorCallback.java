/*
 * ResponseCallback wrapper used by ConfigurableCaller to pass each outcome on to another thread.
 * On every event it reads the owner's current configuration. It runs a task on the configured
 * executor, or posts one to the owner's handler when no executor is set.
 */
package com.calrorex.call;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;

import java.util.concurrent.Executor;

class ExecutorCallback implements ResponseCallback {

    final ConfigurableCaller owner;
    final ResponseCallback callback;

    ExecutorCallback(ConfigurableCaller owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, CallException exception) {
        // The executor is read per event, not when the wrapper is made. A configuration replaced
        // after sending still decides where this result goes.
        Executor executor = owner.configuration.getExecutor();
        if (executor != null) {
            executor.execute(new ExecutorErrorTask(this, request, exception));
        } else {
            owner.handler.post(new HandlerErrorTask(this, request, exception));
        }
    }

    @Override
    public void onResponse(Request request, Response result) {
        Executor executor = owner.configuration.getExecutor();
        if (executor != null) {
            executor.execute(new ExecutorMessageTask(this, request, result));
        } else {
            owner.handler.post(new HandlerMessageTask(this, request, result));
        }
    }

}

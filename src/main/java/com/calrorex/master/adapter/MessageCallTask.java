/*
 * Runs one request as a task. onStart sends it through the adapter's caller with a
 * MessageCallListener, and onCancel cancels the handle that send returned.
 */
package com.calrorex.master.adapter;

import com.calrorex.task.BaseTask;
import com.calrorex.transport.message.Cancelable;
import com.calrorex.transport.message.Request;

class MessageCallTask<D, F extends Exception> extends BaseTask<D, F> {

    final MessageCallableAdapter adapter;
    final Request message;
    final DirectiveResultConverter<D, F> callback;

    /**
     * Assigned only in onStart, so cancelling before the task starts has no handle to cancel.
     */
    Cancelable call;

    MessageCallTask(MessageCallableAdapter adapter, Request message, DirectiveResultConverter<D, F> callback) {
        this.adapter = adapter;
        this.message = message;
        this.callback = callback;
    }

    @Override
    protected void onCancel() {
        call.cancel();
    }

    @Override
    protected void onStart() {
        call = adapter.callable.sendRequest(message, new MessageCallListener(this));
    }
}

/*
 * Runs one request as a sticky task. onStart sends it through sendRequestAsync with a
 * StickyMessageCallListener, which reports progress and settles the task. onCancel cancels the
 * handle that send returned.
 */
package com.calrorex.master.adapter;

import com.calrorex.call.ExtendedCaller;
import com.calrorex.task.ChainableTask;
import com.calrorex.transport.message.Cancelable;
import com.calrorex.transport.message.Request;

class StickyMessageCallTask<D, F extends Exception, P> extends ChainableTask<D, F, P> {

    final MessageCallableAdapter adapter;
    /**
     * The caller already checked by startStickyMessage. The listener reaches the cache through
     * adapter rather than through this field.
     */
    final ExtendedCaller stickyCallable;
    final Request message;
    final StickyDirectiveResultConverter<D, F, P> callback;

    /**
     * Assigned in onStart. The listener also cancels through it when converting progress fails.
     */
    Cancelable call;

    StickyMessageCallTask(MessageCallableAdapter adapter, ExtendedCaller stickyCallable, Request message, StickyDirectiveResultConverter<D, F, P> callback) {
        this.adapter = adapter;
        this.stickyCallable = stickyCallable;
        this.message = message;
        this.callback = callback;
    }

    @Override
    protected void onCancel() {
        call.cancel();
    }

    @Override
    protected void onStart() {
        call = stickyCallable.sendRequestAsync(message, new StickyMessageCallListener(this));
    }
}

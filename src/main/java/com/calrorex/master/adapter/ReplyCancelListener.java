/*
 * Cancels the bound promise when the request it answers is cancelled.
 */
package com.calrorex.master.adapter;

import com.calrorex.task.Promise;
import com.calrorex.transport.message.CancelListener;
import com.calrorex.transport.message.Request;

class ReplyCancelListener<D, F extends Throwable> implements CancelListener {

    final ReplyBinder binder;
    final Promise<D, F> future;

    ReplyCancelListener(ReplyBinder binder, Promise<D, F> future) {
        this.binder = binder;
        this.future = future;
    }

    @Override
    public void onCancel(Request request) {
        // The request argument is not used; each listener is tied to one promise.
        future.cancel();
    }
}

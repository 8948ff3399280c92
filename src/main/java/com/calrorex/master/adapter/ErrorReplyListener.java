/*
 * Answers a request with a failure when the bound promise fails. The promise's error is turned
 * into a CallException by the converter and sent through the responder's respondFailure.
 */
package com.calrorex.master.adapter;

import com.calrorex.task.ErrorCallback;
import com.calrorex.transport.message.CallException;

class ErrorReplyListener<D extends Throwable> implements ErrorCallback<D> {

    final ReplyBinder binder;
    final ReplyBinder.ErrorConverter<D> converter;
    final com.calrorex.transport.message.Responder reply;

    ErrorReplyListener(ReplyBinder binder, ReplyBinder.ErrorConverter<D> converter, com.calrorex.transport.message.Responder reply) {
        this.binder = binder;
        this.converter = converter;
        this.reply = reply;
    }

    @Override
    public void onError(D value) {
        reportError(value);
    }

    /**
     * Can also be called directly, outside the promise's failure path.
     */
    public void reportError(D t) {
        CallException error = converter.toError(t);
        reply.respondFailure(error);
    }
}

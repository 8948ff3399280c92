/*
 * Sends a bound promise's successful value to the requester with respondSuccess, after mapping it
 * to a parameter with the converter.
 */
package com.calrorex.master.adapter;

import com.calrorex.task.ValueCallback2;

class SuccessReplyListener<D> implements ValueCallback2<D> {

    final ReplyBinder binder;
    final com.calrorex.transport.message.Responder reply;
    final ReplyBinder.ResultConverter<D, ?> converter;

    SuccessReplyListener(ReplyBinder binder, com.calrorex.transport.message.Responder reply, ReplyBinder.ResultConverter<D, ?> converter) {
        this.binder = binder;
        this.reply = reply;
        this.converter = converter;
    }

    @Override
    public void onValue(D value) {
        // For Void promises the mapper returns null, so the success reply carries a null
        // parameter.
        reply.respondSuccess(converter.toParam(value));
    }
}

/*
 * Forwards each progress value of a void sticky promise to the requester as a sticky response,
 * using an ErrorParamConverter to build the parameter.
 */
package com.calrorex.master.adapter;

import com.calrorex.task.ProgressListener;

class NextParamReplyListener<F, P> implements ProgressListener<P> {

    final ReplyBinder binder;
    final com.calrorex.transport.message.Responder reply;
    final ReplyBinder.ErrorParamConverter<F, P> converter;

    NextParamReplyListener(ReplyBinder binder, ReplyBinder.ErrorParamConverter<F, P> converter, com.calrorex.transport.message.Responder reply) {
        this.binder = binder;
        this.reply = reply;
        this.converter = converter;
    }

    @Override
    public void onProgress(P value) {
        com.calrorex.transport.message.Param param = converter.toProgressParam(value);
        // A null parameter skips the value, so the converter can choose which progress values are
        // sent.
        if (param != null) {
            reply.respondStickily(param);
        }
    }
}

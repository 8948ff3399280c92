/*
 * Forwards each progress value of a sticky promise to the requester as a sticky response, building
 * the parameter with the ResultParamConverter also used for the final result.
 */
package com.calrorex.master.adapter;

import com.calrorex.task.ProgressListener;

class NextReplyListener<D, F, P> implements ProgressListener<P> {

    final ReplyBinder binder;
    final ReplyBinder.ResultParamConverter<D, F, P> converter;
    final com.calrorex.transport.message.Responder reply;

    NextReplyListener(ReplyBinder binder, ReplyBinder.ResultParamConverter<D, F, P> converter, com.calrorex.transport.message.Responder reply) {
        this.binder = binder;
        this.converter = converter;
        this.reply = reply;
    }

    @Override
    public void onProgress(P value) {
        com.calrorex.transport.message.Param param = converter.toProgressParam(value);
        // Null parameters are dropped rather than sent.
        if (param != null) {
            reply.respondStickily(param);
        }
    }
}

/*
 * Runnable that captures a channel, a request and a responder and passes them unchanged to
 * service.forwardRequest. Forwarding happens only when and where the task is executed, not when it
 * is created.
 */
package com.calrorex.skill;

import com.calrorex.looper.Looper2;
import com.calrorex.master.transport.message.parcel.ParcelRequest;

class ForwardRequestTask implements Runnable {

    final SkillService service;

    final Looper2 channel;
    final ParcelRequest request;
    final SkillService.RequestResponder responder;

    ForwardRequestTask(SkillService service, Looper2 channel,
                       ParcelRequest request,
                       SkillService.RequestResponder responder) {
        this.service = service;
        this.channel = channel;
        this.request = request;
        this.responder = responder;
    }

    @Override
    public void run() {
        service.forwardRequest(channel, request, responder);
    }
}

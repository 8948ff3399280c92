package com.calrorex.robot;

import com.calrorex.dispatch.PathCall;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.parcelable.StringValue;
import com.calrorex.service.AbstractService;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Responder;

/**
 * A service of the app under test: echoes its text, or holds the call without answering.
 */
public class EchoService extends AbstractService {

    static final String ECHO = "/robot/echo";
    static final String HOLD = "/robot/hold";

    @PathCall(path = ECHO)
    public void echo(Request request, Responder responder) throws Exception {
        String text = ParcelableParam.from(request.getParam(), StringValue.class).getParcelable().get();
        responder.respondSuccess(ParcelableParam.create(new StringValue("echo: " + text)));
    }

    @PathCall(path = HOLD)
    public void hold(Request request, Responder responder) {
    }
}

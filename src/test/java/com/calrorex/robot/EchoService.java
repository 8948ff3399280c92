package com.calrorex.robot;

import com.calrorex.dispatch.PathCall;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.parcelable.StringValue;
import com.calrorex.service.AbstractService;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Responder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A service of the app under test: echoes its text, or holds the call without answering until it is cancelled.
 */
public class EchoService extends AbstractService {

    static final String ECHO = "/robot/echo";
    static final String HOLD = "/robot/hold";

    @PathCall(path = ECHO)
    public void echo(Request request, Responder responder) throws Exception {
        String text = ParcelableParam.from(request.getParam(), StringValue.class).getParcelable().get();
        responder.respondSuccess(ParcelableParam.create(new StringValue("echo: " + text)));
    }

    /** Ids of the held calls, and of those the requester then cancelled. */
    static final List<String> HELD = new CopyOnWriteArrayList<>();
    static final List<String> CANCELLED = new CopyOnWriteArrayList<>();

    @PathCall(path = HOLD)
    public void hold(Request request, Responder responder) {
        HELD.add(request.getId());
        responder.setCancelListener(cancelled -> CANCELLED.add(cancelled.getId()));
    }
}

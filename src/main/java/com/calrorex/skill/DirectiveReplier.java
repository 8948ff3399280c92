/*
 * Turns the outcome of a dispatched directive into replies on one IpcResponder, acting as the
 * DispatchCallback that a handler reports results, progress, errors and completion to. For an
 * in-process directive, the object is put in the master's DirectiveCache under the request id, and
 * only an empty reply is sent. For any other directive, the object is serialized with the factory
 * that MasterGate holds for the directive's content type. Results go out through respondSuccess,
 * progress through respondStickily and errors through respondFailure. The directive given to
 * setDirective picks the path; with none set, onResult and onProgress just complete the call.
 */
package com.calrorex.skill;

import android.os.Handler;
import android.text.TextUtils;

import com.calrorex.master.DirectiveCache;
import com.calrorex.master.MasterGate;
import com.calrorex.master.transport.message.IpcResponder;
import com.calrorex.master.transport.message.parcel.EmptyParam;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.serial.SerializerFactory;
import com.calrorex.skill.exception.DispatchException;
import com.calrorex.transport.message.CallException;

import java.io.IOException;

public class DirectiveReplier implements DispatchCallback {

    /**
     * Taken from the master once, in the constructor; in-process objects are stored here under the
     * request id instead of being serialized.
     */
    private final DirectiveCache resultSender;

    private final MasterGate master;

    private final IpcResponder message;

    /**
     * Class of the first progress object. It is never reset, and it is compared exactly, so a
     * subclass of that class is rejected too.
     */
    private Class<?> lastParamType;

    /**
     * Read by ReplyCallbackAdapter.onReady and by the reply methods; volatile so that a value
     * stored by setDirective is seen by those readers.
     */
    volatile Directive directive;

    public DirectiveReplier(
        IpcResponder source,
        MasterGate gate) {
        this.message = source;
        this.master = gate;
        this.resultSender = master.getDirectiveCache();
    }

    /**
     * An empty or null content type completes the call at once through onCompleted and returns
     * null, so callers simply return. A type with no factory in the master throws
     * IllegalStateException instead.
     */
    private SerializerFactory findMarshallerFactory(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            onCompleted();
            return null;
        }

        SerializerFactory factory =
            master.getMarshallerFactory(contentType);

        if (factory == null) {
            throw new IllegalStateException("reply paramObj has not marshallerFactory:" + contentType
                + ", add it first in Master!");
        }
        return factory;
    }

    /**
     * The reply carries no payload; the object itself travels only through the DirectiveCache
     * entry for this request id.
     */
    private void finishWithObject(Object paramObj) {
        DirectiveResult result = new DirectiveResult.Builder()
            .setParamObj(paramObj).build();
        resultSender.addResult(message.getRequest().getId(), result);
        message.respondSuccess(null);
    }

    /**
     * Progress counterpart of finishWithObject: it caches the object the same way, but replies
     * stickily with an EmptyParam instead of null.
     */
    private void finishWithObjectNotify(Object paramObj) {
        DirectiveResult result = new DirectiveResult.Builder()
            .setParamObj(paramObj).build();
        resultSender.addResult(message.getRequest().getId(), result);
        message.respondStickily(new EmptyParam());
    }

    public void setListener(IpcResponder.UnavailableListener unavailableListener) {
        this.message.setUnavailableListener(unavailableListener);
    }

    @Override
    public void setDirectiveListener(DirectiveListener listener) {
        // Wraps the listener so that, once the message is ready, the listener gets this replier's
        // current directive.
        message.setReadyListener(new ReplyCallbackAdapter(this, listener));
    }

    @Override
    public void onFailure(DispatchException exception) {
        // The CallException copies the code and message and keeps the DispatchException as its
        // cause.
        message.respondFailure(new CallException(exception.getCode(), exception.getMessage(), exception));
    }

    @Override
    public void onResult(Object paramObj) {
        // In-process directives skip serialization. Otherwise the content type picks the
        // serializer; with no directive, the null type makes findMarshallerFactory complete the
        // call without a payload.
        if (directive != null && directive.inProcess()) {
            finishWithObject(paramObj);
            return;
        }

        SerializerFactory factory = findMarshallerFactory(directive != null ? directive.getContentType() : null);

        if (factory == null) {
            return;
        }

        try {
            DirectiveResult result = new DirectiveResult.Builder().setParam(
                factory.getSerializer().serialize(paramObj))
                .build();

            message.respondSuccess(ParcelableParam.create(result));
        } catch (IOException e) {
            throw new IllegalStateException(
                "reply paramObj marshaller failed , check contentType of marshallerFactory!!!");
        }
    }

    @Override
    public void onBytesResult(byte[] paramBytes) {
        // Bytes are sent as given, with no content-type lookup and no null or empty check.
        DirectiveResult result = new DirectiveResult.Builder().setParam(paramBytes).build();
        message.respondSuccess(ParcelableParam.create(result));
    }

    @Override
    public void onError(int code, String msg) {
        message.respondFailure(code, msg);
    }

    public void setHandler(Handler handler) {
        this.message.dispatchReady(handler);
    }

    @Override
    public void onProgress(Object paramObj) {
        // Null is rejected before type tracking, so it never becomes the remembered type.
        if (paramObj == null) {
            throw new IllegalArgumentException("Argument paramObj null!!!");
        }
        // Every progress object must have the type of the first one
        if (lastParamType == null) {
            lastParamType = paramObj.getClass();
        }
        // Example: if the first progress object was an Integer, a later String throws here, and
        // nothing is sent for it.
        if (!lastParamType.equals(paramObj.getClass())) {
            throw new IllegalArgumentException("Argument paramObj not same type as last one!!!");
        }

        // Same routing as onResult, except that every reply goes out stickily.
        if (directive != null && directive.inProcess()) {
            finishWithObjectNotify(paramObj);
            return;
        }

        SerializerFactory factory = findMarshallerFactory(directive != null ? directive.getContentType() : null);

        if (factory == null) {
            return;
        }

        try {
            DirectiveResult result = new DirectiveResult.Builder().setParam(
                factory.getSerializer().serialize(paramObj))
                .build();
            message.respondStickily(ParcelableParam.create(result));
        } catch (IOException e) {
            throw new IllegalStateException(
                "reply paramObj marshall failed , check contentType of marshallerFactory!!!");
        }
    }

    @Override
    public void onCompleted() {
        message.respondSuccess();
    }

    @Override
    public void onBytesProgress(byte[] paramBytes) {
        // Rejects an empty array as well as null.
        if (paramBytes == null || paramBytes.length == 0) {
            throw new IllegalArgumentException("Argument paramBytes null!!!");
        }
        DirectiveResult result = new DirectiveResult.Builder().setParam(paramBytes).build();
        message.respondStickily(ParcelableParam.create(result));
    }

    public void cancel() {
        message.scheduleTimeout();
    }

    public void setDirective(Directive directive) {
        this.directive = directive;
    }
}

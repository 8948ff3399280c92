/*
 * Sends Directive objects through an IpcByMasterCallable and returns promises for their outcome.
 * Each public entry point picks a path from directive.inProcess(). In-process directives are
 * wrapped in a Request built by MessageFactory, registered in the DirectiveCache under that
 * request's id, and started through MessageCallableAdapter. Other directives have their parameter
 * object serialized to bytes and are started through DirectiveCallableAdapter. Each path passes
 * its own converter object, which turns replies and CallExceptions into typed values and
 * DispatchExceptions.
 */
package com.calrorex.skill;

import android.os.Handler;

import com.calrorex.task.ChainablePromise;
import com.calrorex.task.Promise;
import com.calrorex.call.Caller;
import com.calrorex.call.ConfigurableCaller;
import com.calrorex.call.ExtendedCaller;
import com.calrorex.call.IpcByMasterCallable;
import com.calrorex.call.MessageFactory;
import com.calrorex.call.StickyCaller;
import com.calrorex.serial.Serializer;
import com.calrorex.master.DirectiveCache;
import com.calrorex.master.adapter.DirectiveCallableAdapter;
import com.calrorex.master.adapter.MessageCallableAdapter;
import com.calrorex.master.transport.message.parcel.ParcelRequestConfig.Builder;
import com.calrorex.master.transport.message.parcel.ParcelRequestContext;
import com.calrorex.skill.exception.DispatchException;
import com.calrorex.transport.message.Request;

import java.io.IOException;

/**
 * 指令发布器。
 */
public class SkillDispatcher {

    /**
     * Every Caller built here wraps this same callable together with the handler. A new Caller is
     * created for each dispatch.
     */
    private final IpcByMasterCallable caller;
    /**
     * Each in-process directive is stored here under its request id before its message starts. The
     * cache is also handed to every MessageCallableAdapter.
     */
    private final DirectiveCache tracker;
    private final Handler handler;
    /**
     * Put into every request context that newRequestContext builds.
     */
    private final String requesterType;

    public SkillDispatcher(IpcByMasterCallable caller, DirectiveCache tracker,
                           Handler handler, String requesterType) {
        this.caller = caller;
        this.tracker = tracker;
        this.handler = handler;
        this.requesterType = requesterType;
    }

    /**
     * Builds a fresh non-sticky ConfigurableCaller. The same Builder object is afterwards filled
     * in and built into the request config, so the caller and the request refer to one builder.
     */
    private Caller newLocalCall(ParcelRequestContext context, Builder requestConfigBuilder) {
        return new ConfigurableCaller(caller, handler, context, requestConfigBuilder);
    }

    /**
     * Sticky caller, used by the pair paths, where progress values come before the final
     * result.
     */
    private ExtendedCaller newRemoteCall(ParcelRequestContext context, Builder requestConfigBuilder) {
        return new StickyCaller(caller, handler, context, requestConfigBuilder);
    }

    public <D, P> ChainablePromise<D, DispatchException, P> dispatchPair(
            Directive directive, Class<D> resultClass, Class<P> paramClass, Serializer marshaller) {
        // Example: a directive whose inProcess() is true goes to dispatchInProcessPair, and its
        // parameter object is never serialized here. Any other directive goes the remote way.
        if (directive.inProcess()) {
            return dispatchInProcessPair(directive, resultClass, paramClass, marshaller);
        }

        return dispatchRemotePair(directive, resultClass, paramClass, marshaller);
    }

    private <D, P> ChainablePromise<D, DispatchException, P> dispatchInProcessPair(
            Directive directive, Class<D> resultClass, Class<P> paramClass, Serializer marshaller) {
        ParcelRequestContext requestContext = newRequestContext();
        Builder requestConfigBuilder = new Builder();
        // The in-process pair path also uses the sticky caller, and the request below is marked
        // sticky to match it.
        Caller localCaller = newRemoteCall(requestContext, requestConfigBuilder);

        // The request asks for a callback and copies the timeout already configured on the caller
        // it was built with.
        Request message =
                MessageFactory.createPlainRequest(
                        requestContext,
                        requestConfigBuilder
                                .setHasCallback(true)
                                .setStickily(true)
                                .setTimeout(localCaller.getConfiguration().getTimeout())
                                .build(),
                        directive);
        // Registering first means the directive is already in the cache under this id before
        // startStickyMessage sends anything.
        tracker.addDirective(message.getId(), directive);

        return new MessageCallableAdapter(localCaller, tracker).startStickyMessage(
                message,
                new InProcessPairCallback(this, paramClass, marshaller, resultClass)
        );
    }

    /**
     * The marshaller is used only for directives that are not in-process. On that path it may be
     * null, and the parameter is then sent as it is.
     */
    public Promise<Void, DispatchException> dispatch(Directive directive, Serializer marshaller) {
        if (directive.inProcess()) {
            return dispatchInProcessVoid(directive);
        }

        return dispatchMarshalled(directive, marshaller);
    }

    private Promise<Void, DispatchException> dispatchInProcessVoid(Directive directive) {
        ParcelRequestContext requestContext = newRequestContext();
        Builder requestConfigBuilder = new Builder();
        Caller localCaller = newLocalCall(requestContext, requestConfigBuilder);

        // This path uses a non-sticky request with a callback. Its outcome is only Void or a
        // DispatchException produced by VoidDispatchErrorMapper.
        Request message =
                MessageFactory.createPlainRequest(
                        requestContext,
                        requestConfigBuilder
                                .setHasCallback(true)
                                .setStickily(false)
                                .setTimeout(localCaller.getConfiguration().getTimeout())
                                .build(),
                        directive);
        tracker.addDirective(message.getId(), directive);

        return new MessageCallableAdapter(localCaller, tracker).startMessage(
                message,
                new VoidDispatchErrorMapper(this)
        );
    }

    private Promise<Void, DispatchException> dispatchMarshalled(
            Directive directive, Serializer marshaller) {
        // A null serializer leaves the directive untouched, so any parameter object goes out
        // unserialized.
        if (marshaller != null) {
            directive = marshalParam(directive, marshaller);
        }

        // A default non-sticky caller with a fresh context and an empty config is used, because
        // this path builds no Request itself.
        return new DirectiveCallableAdapter(newDefaultLocalCall()).startDirective(
                directive, new MarshalledDispatchErrorMapper(this));
    }

    /**
     * This dispatch returns one typed result. The resultClass chooses between the raw
     * DirectiveResult and a converted value in the converter each path passes.
     */
    public <T> Promise<T, DispatchException> dispatchResult(Directive directive, Class<T> resultClass,
                                                            Serializer marshaller) {
        if (directive.inProcess()) {
            return dispatchInProcessResult(directive, resultClass, marshaller);
        }

        return dispatchRemoteResult(directive, resultClass, marshaller);
    }

    private <T> Promise<T, DispatchException> dispatchInProcessResult(Directive directive,
                                                                      Class<T> resultClass,
                                                                      Serializer marshaller) {
        ParcelRequestContext requestContext = newRequestContext();
        Builder requestConfigBuilder = new Builder();
        Caller localCaller = newLocalCall(requestContext, requestConfigBuilder);

        Request message =
                MessageFactory.createPlainRequest(
                        requestContext,
                        requestConfigBuilder
                                .setHasCallback(true)
                                .setStickily(false)
                                .setTimeout(localCaller.getConfiguration().getTimeout())
                                .build(),
                        directive);

        // As on the other in-process paths, the directive is cached under the request id before
        // startMessage runs.
        tracker.addDirective(message.getId(), directive);

        return new MessageCallableAdapter(localCaller, tracker).startMessage(
                message,
                new InProcessResultCallback(this, resultClass, marshaller)
        );
    }

    private <T> Promise<T, DispatchException> dispatchRemoteResult(Directive directive,
                                                                   Class<T> resultClass,
                                                                   Serializer marshaller) {
        // The parameter object is replaced by its serialized bytes before sending, and the reply
        // is later deserialized by RemoteResultCallback with the same marshaller.
        directive = marshalParam(directive, marshaller);

        return new DirectiveCallableAdapter(newDefaultLocalCall())
                .startDirective(directive, new RemoteResultCallback(this, resultClass, marshaller));
    }

    private <D, P> ChainablePromise<D, DispatchException, P> dispatchRemotePair(
            Directive directive, Class<D> resultClass, Class<P> paramClass, Serializer marshaller) {
        // This path serializes the parameter and then uses a default sticky caller, so progress
        // replies as well as the final one reach RemotePairCallback.
        directive = marshalParam(directive, marshaller);
        return new DirectiveCallableAdapter(newDefaultRemoteCall()).startStickyDirective(
                directive, new RemotePairCallback(this, paramClass, marshaller, resultClass));
    }

    /**
     * Returns the directive unchanged when it has no parameter object. Otherwise it returns a copy
     * with the object cleared and the serialized bytes in its place, using the same content type.
     * Example: a paramObj P yields a directive whose paramObj is null and whose paramBytes are
     * serializer.serialize(P).
     */
    private Directive marshalParam(Directive directive, Serializer serializer) {
        if (directive.getParamObj() == null) {
            return directive;
        }

        try {
            Directive.Builder builder = Directive.Builder.from(directive);
            return builder.setParam(null, directive.getContentType())
                    .setParamBytes(serializer.serialize(directive.getParamObj()),
                            directive.getContentType())
                    .build();
        } catch (IOException e) {
            // A serializer failure is thrown here as an unchecked IllegalArgumentException,
            // straight out of the dispatch call rather than through the returned promise.
            throw new IllegalArgumentException("dispatchDirective error: failed to marshall !!!", e);
        }
    }

    private ParcelRequestContext newRequestContext() {
        // A new context is built for every call, always with the fixed "skills" argument and this
        // dispatcher's requesterType.
        return new ParcelRequestContext.Builder("skills")
                .setRequesterType(requesterType)
                .build();
    }

    /**
     * These callers are used by the paths that hand the directive straight to
     * DirectiveCallableAdapter. Each one gets its own context and an empty config Builder.
     */
    private Caller newDefaultLocalCall() {
        return newLocalCall(newRequestContext(), new Builder());
    }

    private ExtendedCaller newDefaultRemoteCall() {
        return newRemoteCall(newRequestContext(), new Builder());
    }

}

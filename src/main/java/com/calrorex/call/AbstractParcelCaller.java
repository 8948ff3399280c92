/*
 * Turns action-path calls into ParcelRequests sent over the transport, in both async and blocking
 * forms. Each call takes a fresh request config from one shared, mutable config builder, under a
 * lock on that builder, and copies the current CallConfiguration's timeout into it. Async calls
 * wrap the caller's callback in DispatchCallback. Blocking calls go through SyncRequests, which
 * waits up to the same timeout.
 */
package com.calrorex.call;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.calrorex.master.transport.message.parcel.ParcelParam;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.master.transport.message.parcel.ParcelRequestConfig;
import com.calrorex.master.transport.message.parcel.ParcelRequestContext;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Cancelable;
import com.calrorex.transport.message.Param;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;

/**
 * 以 action 路径发出 Parcel 请求的调用方。单次调用的回调经配置的执行器或 Handler 投递。
 */
public abstract class AbstractParcelCaller implements Caller2 {

    final IpcByMasterCallable transport;
    final Handler handler;
    private final ParcelRequestContext context;
    private final ParcelRequestConfig.Builder configBuilder;

    /**
     * Starts with the Builder defaults, a 5000 ms timeout and no executor. It is volatile so that
     * a replacement made on one thread is seen by calls on other threads.
     */
    private volatile CallConfiguration configuration;

    protected AbstractParcelCaller(IpcByMasterCallable transport, Handler handler,
                                   ParcelRequestContext context,
                                   ParcelRequestConfig.Builder configBuilder) {
        this.transport = transport;
        this.handler = handler;
        this.context = context;
        this.configBuilder = configBuilder;
        this.configuration = new CallConfiguration.Builder().build();
    }

    @Override
    public Cancelable call(String action, @Nullable Param param,
                           @Nullable ResponseCallback callback) {
        final ParcelRequestConfig.Builder builder = getConfigBuilder();
        final ParcelRequestConfig requestConfig;
        // Every call on this instance shares the builder; locking it keeps one call's setter chain
        // and build from interleaving with another call's.
        synchronized (builder) {
            requestConfig = builder.setHasCallback(callback != null)
                    .setStickily(false).setTimeout(getConfiguration().getTimeout()).build();
        }
        // The param is cast to ParcelParam, so null passes but any other Param type throws
        // ClassCastException. A null callback means no callback is sent at all.
        return getTransport().call(
                new ParcelRequest(getContext(), requestConfig, action, (ParcelParam) param),
                callback == null ? null : new DispatchCallback(this, callback));
    }

    @Override
    public Cancelable call(String action, @Nullable ResponseCallback callback) {
        return call(action, null, callback);
    }

    @Override
    public Response callSync(String action, @Nullable Param param) throws CallException {
        final ParcelRequestConfig.Builder builder = getConfigBuilder();
        final ParcelRequestConfig requestConfig;
        synchronized (builder) {
            // hasCallback is always true here, because SyncRequests supplies its own callback to
            // collect the result.
            requestConfig = builder.setHasCallback(true)
                    .setStickily(false).setTimeout(getConfiguration().getTimeout()).build();
        }
        return SyncRequests.callSync(getTransport(), getConfiguration(),
                new ParcelRequest(getContext(), requestConfig, action, (ParcelParam) param));
    }

    @Override
    public Response callSync(String action) throws CallException {
        return callSync(action, null);
    }

    @Override
    public void setConfiguration(CallConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("Argument configuration is null.");
        }
        this.configuration = configuration;
    }

    @Override
    public CallConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * call and callSync reach the transport, context and config builder through these getters, so
     * a subclass that overrides them changes what every call uses.
     */
    protected IpcByMasterCallable getTransport() {
        return transport;
    }

    protected Handler getHandler() {
        return handler;
    }

    protected ParcelRequestContext getContext() {
        return context;
    }

    protected ParcelRequestConfig.Builder getConfigBuilder() {
        return configBuilder;
    }
}

/*
 * Caller that turns directives into requests and forwards requests to an IpcByMasterCallable
 * transport. It wraps any callback in ExecutorCallback, so results go to the configured executor,
 * or to the handler when no executor is set. The configuration starts as a default
 * CallConfiguration and can be replaced at any time. Each directive request reads its timeout from
 * it when it is built.
 */
package com.calrorex.call;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.calrorex.master.transport.message.parcel.ParcelRequestConfig;
import com.calrorex.master.transport.message.parcel.ParcelRequestContext;
import com.calrorex.skill.Directive;
import com.calrorex.transport.message.Cancelable;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.ResponseCallback;

public class ConfigurableCaller implements Caller {

    private final IpcByMasterCallable transport;
    final Handler handler;

    private final ParcelRequestContext context;
    private final ParcelRequestConfig.Builder configBuilder;

    /**
     * Volatile so a configuration set on one thread is seen by ExecutorCallback when it reads this
     * field directly on another thread.
     */
    volatile CallConfiguration configuration;

    public ConfigurableCaller(IpcByMasterCallable transport, Handler handler, ParcelRequestContext context
            , ParcelRequestConfig.Builder configBuilder) {
        this.transport = transport;
        this.handler = handler;
        this.context = context;
        this.configuration = new CallConfiguration.Builder().build();
        this.configBuilder = configBuilder;
    }

    @Override
    public Cancelable sendDirective(Directive directive, @Nullable ResponseCallback callback) {
        Request request;
        // Subclasses lock the same builder before changing it. Without the lock, a concurrent
        // build could pick up another call's callback flag, sticky flag or timeout.
        synchronized (configBuilder) {
            request = MessageFactory.createRequest(context,
                    configBuilder.setHasCallback(callback != null).setStickily(false
            ).setTimeout(getConfiguration().getTimeout()).build(), directive);
        }

        return transport.call(request, wrapCallback(callback));
    }

    @Override
    public Cancelable sendRequest(Request request, @Nullable ResponseCallback callback) {
        return transport.call(request, wrapCallback(callback));
    }

    /**
     * A null callback stays null, matching the hasCallback(false) flag set in sendDirective.
     */
    protected ResponseCallback wrapCallback(ResponseCallback callback) {
        return callback == null ? null : new ExecutorCallback(this, callback);
    }

    @Override
    public void setConfiguration(CallConfiguration configuration) {
        // Null is refused so getConfiguration and ExecutorCallback can use the field without
        // checks.
        if (configuration == null) {
            throw new IllegalArgumentException("Argument configuration is null.");
        }

        this.configuration = configuration;
    }


    protected Handler getHandler() {
        return handler;
    }

    protected IpcByMasterCallable getTransport() {
        return transport;
    }

    protected ParcelRequestConfig.Builder getConfigBuilder() {
        return configBuilder;
    }

    @Override
    public CallConfiguration getConfiguration() {
        return configuration;
    }

    protected ParcelRequestContext getContext() {
        return context;
    }

}

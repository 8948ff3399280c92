/*
 * Caller2 that sends actions to the "master" context and tags each request with the requester type
 * and requester given at construction. The async and sync paths both build a new context, config
 * and ParcelRequest on every call, so no builder is shared between threads. The configuration is
 * fixed in the constructor and cannot be read or replaced through the interface.
 */
package com.calrorex.call;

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

public class MasterCaller implements Caller2 {

    /**
     * Fixed timeout applied to every request this caller builds, through the configuration made in
     * the constructor.
     */
    private static final int TIMEOUT = 5000;

    private final String requesterType;
    private final String requester;

    private final IpcByMasterCallable transport;
    private final CallConfiguration configuration;

    public MasterCaller(String requesterType, String requester, IpcByMasterCallable transport) {
        this.requesterType = requesterType;
        this.requester = requester;
        this.transport = transport;
        // This configuration is not replaceable. It is passed to SyncRequests.callSync along with
        // the suppressed main-thread warning flag.
        this.configuration = new CallConfiguration.Builder().
                suppressSyncCallOnMainThreadWarning(true).setTimeout(TIMEOUT).build();
    }

    @Override
    public Cancelable call(String action, @Nullable Param param, @Nullable ResponseCallback callback) {
        // hasCallback is true even when callback is null. The callback goes to the transport
        // unwrapped, so no executor or handler step is added here. A non-ParcelParam param throws
        // ClassCastException.
        ParcelRequest request = new ParcelRequest(new ParcelRequestContext.Builder("master").setRequesterType(requesterType).setRequester(requester).build(), new ParcelRequestConfig.Builder().setHasCallback(true).setStickily(false).setTimeout(configuration.getTimeout()).build(), action, (ParcelParam) param);
        return transport.call(request, callback);
    }

    @Override
    public Cancelable call(String action, @Nullable ResponseCallback callback) {
        return call(action, null, callback);
    }

    @Override
    public Response callSync(String action, @Nullable Param param) throws CallException {
        // Builds the same request as the async call. The Response or CallException comes from
        // SyncRequests.callSync, which uses this caller's fixed configuration.
        ParcelRequest request = new ParcelRequest(new ParcelRequestContext.Builder("master").setRequesterType(requesterType).setRequester(requester).build(), new ParcelRequestConfig.Builder().setHasCallback(true).setStickily(false).setTimeout(configuration.getTimeout()).build(), action, (ParcelParam) param);
        return SyncRequests.callSync(transport, configuration, request);
    }

    /**
     * Both configuration accessors throw UnsupportedOperationException. Code that accepts any
     * Caller2 must not assume they work.
     */
    @Override
    public void setConfiguration(CallConfiguration configuration) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CallConfiguration getConfiguration() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Response callSync(String action) throws CallException {
        return callSync(action, (Param) null);
    }

}

/*
 * Abstract caller for sticky requests. It builds a config marked as sticky and as having a
 * callback, wraps the action and param in a ParcelRequest, and hands it to the transport's
 * callStickily. The user callback is wrapped in HandlerCallback, so every event is delivered
 * through the caller's handler.
 */
package com.calrorex.call;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.calrorex.master.transport.message.parcel.ParcelParam;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.master.transport.message.parcel.ParcelRequestConfig;
import com.calrorex.master.transport.message.parcel.ParcelRequestContext;
import com.calrorex.transport.message.Cancelable;
import com.calrorex.transport.message.Param;
import com.calrorex.transport.message.StickyResponseCallback;

/**
 * 基于 Sticky 请求的 RPC 接口
 * <p>
 * 状态: 异步
 */
public abstract class AbstractStickyCaller extends AbstractParcelCaller implements CallbackCaller {

    protected AbstractStickyCaller(IpcByMasterCallable transport, Handler handler,
                                   ParcelRequestContext context, ParcelRequestConfig.Builder configBuilder) {
        super(transport, handler, context, configBuilder);
    }

    @Override
    public Cancelable call(String action, @Nullable Param param, StickyResponseCallback callback) {
        // Sticky calls always need a callback, so a null one fails here before any request is
        // built.
        if (callback == null) {
            throw new IllegalArgumentException("Callback argument is null.");
        }

        final ParcelRequestConfig.Builder builder = getConfigBuilder();
        final ParcelRequestConfig requestConfig;
        // The builder is changed in place before build(). The lock stops concurrent calls from
        // mixing their flag settings.
        synchronized (builder) {
            requestConfig = builder.setHasCallback(true).setStickily(true).build();
        }
        // A null param passes the cast. A Param that is not a ParcelParam throws
        // ClassCastException.
        return getTransport().callStickily(new ParcelRequest(getContext(), requestConfig, action, (ParcelParam) param), new HandlerCallback(this, callback));
    }

    @Override
    public Cancelable call(String action, StickyResponseCallback callback) {
        return call(action, null, callback);
    }

}

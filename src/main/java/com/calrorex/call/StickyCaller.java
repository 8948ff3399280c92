/*
 * Adds sticky sends to ConfigurableCaller. A directive becomes a request flagged as sticky, with a
 * callback and the current configured timeout. It is passed to the transport's callStickily
 * wrapped in StickyHandlerCallback, so events always reach the user through the handler and ignore
 * any configured executor.
 */
package com.calrorex.call;

import android.os.Handler;
import android.text.TextUtils;

import com.calrorex.master.transport.message.parcel.ParcelRequestConfig;
import com.calrorex.master.transport.message.parcel.ParcelRequestContext;
import com.calrorex.skill.Directive;
import com.calrorex.transport.message.Cancelable;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.StickyResponseCallback;

public class StickyCaller extends ConfigurableCaller implements ExtendedCaller {

    public StickyCaller(IpcByMasterCallable transport, Handler handler, ParcelRequestContext context,
                        ParcelRequestConfig.Builder configBuilder) {
        super(transport, handler, context, configBuilder);
    }

    @Override
    public Cancelable sendDirectiveAsync(Directive directive, StickyResponseCallback callback) {
        // TextUtils.isEmpty is true for both null and "", so either action is rejected before the
        // builder is touched.
        if (TextUtils.isEmpty(directive.getAction())) {
            throw new IllegalArgumentException("Directive callStickily must has a action.");
        }

        Request request;
        // Locks the same builder as ConfigurableCaller.sendDirective, so sticky and plain builds
        // on this caller cannot mix their flag changes.
        synchronized (getConfigBuilder()) {
            request = MessageFactory.createRequest(getContext(),
                    getConfigBuilder().setHasCallback(true).setStickily(true
                    ).setTimeout(getConfiguration().getTimeout()).build(), directive);
        }

        return sendRequestAsync(request, callback);
    }

    @Override
    public Cancelable sendRequestAsync(Request request, StickyResponseCallback callback) {
        return getTransport().callStickily(request, new StickyHandlerCallback(this, callback));
    }
}

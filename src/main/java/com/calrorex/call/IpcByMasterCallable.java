/*
 * Sends requests through a transport and fails calls whose services have gone away. On the first
 * send it subscribes once to a services-disconnect event. Each send wraps the result callback in a
 * forwarding callback before handing it to the transport. When a disconnect event arrives, the
 * listener unpacks the bundle of service infos and collects their names. It then asks the base
 * class to fail both pending and sticky calls bound to those services.
 */
package com.calrorex.call;

import android.os.Bundle;

import com.calrorex.event.EventChannel;
import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.AbstractIpcCallable;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.service.ServiceInfo;
import com.calrorex.transport.message.Event;
import com.calrorex.transport.message.MessageListener;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.pipeline.ResultCallback;
import com.calrorex.transport.pipeline.Transport;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通过 Master 进行 IPC 的调用。
 */
public class IpcByMasterCallable extends AbstractIpcCallable {

    private static final Logger LOG = LoggerManager.getLogger("IPCByMasterCallable");

    private final Transport transport;
    private final EventChannel eventBus;

    /**
     * Volatile so the unlocked first check in subscribeDisconnectEvents sees a value set under the
     * lock by another thread.
     */
    private volatile boolean subscribed;

    public IpcByMasterCallable(Transport transport, EventChannel eventBus) {
        // The base class is built with the transport's own executor.
        super(transport.getExecutor());
        this.transport = transport;
        this.eventBus = eventBus;
    }

    /**
     * Double-checked: the volatile read skips the lock after the first send, and the second check
     * under the lock stops two concurrent first sends from subscribing twice.
     */
    private void subscribeDisconnectEvents() {
        if (subscribed) {
            return;
        }

        synchronized (this) {
            if (subscribed) {
                return;
            }

            subscribed = true;

            eventBus.subscribe(new ServicesDisconnectReceiver(),
                    "calrorex.event.action.SERVICES_DISCONNECT");
        }
    }

    @Override
    protected void sendRequest(Request request, ResultCallback callback) {
        // Subscription is lazy, so no disconnect events are handled before the first request is
        // sent.
        subscribeDisconnectEvents();
        transport.send(request, new ForwardingCallback(this, callback));
    }

    public Transport getTransport() {
        return transport;
    }

    /**
     * Reads a Bundle from the event parameter and takes the list of ServiceInfo stored under
     * "service-info.list".
     */
    private class ServicesDisconnectReceiver implements MessageListener {

        @Override
        public void onMessage(Event event) {
            try {
                Bundle bundleEvent = ParcelableParam.from(event.getParam(), Bundle.class).getParcelable();
                // The class loader must be set before reading parcelables, or the bundle cannot
                // rebuild the ServiceInfo objects.
                bundleEvent.setClassLoader(getClass().getClassLoader());

                List<? extends ServiceInfo> infoList =
                        bundleEvent.getParcelableArrayList("service-info.list");

                // A missing or empty list fails nothing; the event is only logged.
                if (infoList == null || infoList.isEmpty()) {
                    LOG.error("Receive services disconnected event, but has no service infos.");
                    return;
                }

                // A set removes duplicates, so two infos with the same name give one entry.
                Set<String> serviceNames = new HashSet<>();
                for (ServiceInfo info : infoList) {
                    serviceNames.add(info.getName());
                }

                // Pending calls and sticky calls are both failed by matching the key "service"
                // against these names.
                failPendingCalls("service", serviceNames);
                failStickyCalls("service", serviceNames);
            } catch (ParcelableParam.InvalidParcelableParamException e) {
                LOG.error(e, "Receive services disconnected event, but parse event failed.");
            }
        }
    }
}

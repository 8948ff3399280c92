/*
 * Publishes events to the master through the transport and subscribes handlers, by event type, on
 * either of two channels. Each bind is recorded as a channel-handler pair under its type.
 * unsubscribe(type) can then take every handler off the channel it was put on, without the caller
 * naming channels.
 */
package com.calrorex.event;

import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.parcel.ParcelEvent;
import com.calrorex.master.transport.message.parcel.ParcelEventConfig;
import com.calrorex.transport.message.MessageListener;
import com.calrorex.transport.pipeline.Transport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务发布事件、按事件类型挂接处理方的入口。事件经 master 转发；处理方挂在外部总线
 * （bindMessageHandler）或内部总线（registerMessageHandler）上。
 */
public class EventClient {

    static final Logger LOGGER = LoggerManager.getLogger("EventClient");

    private final Transport transport;
    private final EventChannel internalChannel;
    private final EventChannel externalChannel;
    /**
     * Guarded by its own lock; the channel calls are made outside it.
     */
    private final Map<String, List<Binding>> bindingsByType = new HashMap<>();

    public EventClient(Transport transport, EventChannel internalChannel,
                       EventChannel externalChannel) {
        this.transport = transport;
        this.internalChannel = internalChannel;
        this.externalChannel = externalChannel;
    }

    /**
     * Sends an external event with the given action through the master.
     */
    public void publish(String action) {
        ParcelEvent event = new ParcelEvent(new ParcelEventConfig(false), action);
        transport.send(event, new PublishCallback(this, event));
    }

    public void bindMessageHandler(String type, MessageListener handler) {
        bind(externalChannel, type, handler);
    }

    /**
     * Same bookkeeping as bindMessageHandler, but on the internal channel.
     */
    public void registerMessageHandler(String type, MessageListener handler) {
        bind(internalChannel, type, handler);
    }

    /**
     * Drops every handler bound or registered for the type.
     */
    public void unsubscribe(String type) {
        List<Binding> bindings;
        synchronized (bindingsByType) {
            // The whole list is removed under the lock, so a second unsubscribe of the same type
            // finds nothing and returns.
            bindings = bindingsByType.remove(type);
        }
        if (bindings == null) {
            return;
        }
        for (Binding binding : bindings) {
            // Each removal is limited to this type, so a handler bound to other types stays
            // subscribed there.
            binding.channel.unsubscribe(binding.handler, type);
        }
    }

    private void bind(EventChannel channel, String type, MessageListener handler) {
        synchronized (bindingsByType) {
            List<Binding> bindings = bindingsByType.get(type);
            if (bindings == null) {
                bindings = new ArrayList<>();
                bindingsByType.put(type, bindings);
            }
            // Binding the same handler twice records two pairs while the channel keeps it once.
            // unsubscribe removes it on the first pair, and the second removal finds nothing.
            bindings.add(new Binding(channel, handler));
        }
        channel.subscribe(handler, type);
    }

    private static class Binding {
        final EventChannel channel;
        final MessageListener handler;

        Binding(EventChannel channel, MessageListener handler) {
            this.channel = channel;
            this.handler = handler;
        }
    }
}

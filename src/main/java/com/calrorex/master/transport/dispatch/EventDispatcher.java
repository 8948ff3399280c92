/*
 * Handles event content split off by MessageSplitter: each ParcelEvent is published to one of two
 * event channels, and then passed on to the next link of the pipeline.
 */
package com.calrorex.master.transport.dispatch;

import com.calrorex.event.EventChannel;
import com.calrorex.master.transport.message.parcel.ParcelEvent;
import com.calrorex.transport.pipeline.ChainLink;

public class EventDispatcher extends MessageSplitter.EventTypeHandler {

    private final EventChannel internalEventBus;
    private final EventChannel externalEventBus;

    public EventDispatcher(EventChannel internalEventBus, EventChannel externalEventBus) {
        this.internalEventBus = internalEventBus;
        this.externalEventBus = externalEventBus;
    }

    @Override
    public void handle(ChainLink link, ParcelEvent content) {
        // The event's own config picks the channel: true from isInternal() goes to the internal
        // bus, false to the external one.
        EventChannel eventBus = content.getConfig().isInternal() ? internalEventBus : externalEventBus;
        eventBus.publish(content);

        link.onMessage(content);
    }
}

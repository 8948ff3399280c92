/*
 * Result callback for publishing one event. Success does nothing, and failure is only logged
 * through EventClient's logger with the exception and the event; nothing is retried.
 */
package com.calrorex.event;

import com.calrorex.transport.message.Event;
import com.calrorex.transport.pipeline.ResultCallback;

class PublishCallback implements ResultCallback {

    final EventClient client;
    final Event request;

    PublishCallback(EventClient client, Event request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void onSuccess() {
        // Nothing to do!
    }

    @Override
    public void onFailure(Exception e) {
        EventClient.LOGGER.error(e, "Publish event failed. event=%s", request);
    }
}

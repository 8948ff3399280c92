/*
 * Pipeline stage that takes each incoming ParcelMessage, finds a handler by the class of its
 * content, and passes the unwrapped content to that handler with the current link. The nested
 * abstract base classes fix the content class for events, requests, implicit requests and
 * responses, so a concrete handler only implements handle. Whether the message goes on to later
 * links is left to the handler.
 */
package com.calrorex.master.transport.dispatch;

import android.os.Parcelable;

import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.parcel.ParcelEvent;
import com.calrorex.master.transport.message.parcel.ParcelImplicitRequest;
import com.calrorex.master.transport.message.parcel.ParcelMessage;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.master.transport.message.parcel.ParcelResponse;
import com.calrorex.transport.pipeline.ChainLink;
import com.calrorex.transport.pipeline.LifecycleAdapter;

import java.util.concurrent.ConcurrentHashMap;

public class MessageSplitter extends LifecycleAdapter {

    private static final Logger LOG = LoggerManager.getLogger("MessageSplitter");

    /**
     * Keyed by exact Class objects, so content of a subclass does not match a handler registered
     * for its parent class.
     */
    private final ConcurrentHashMap<Class<? extends Parcelable>, ContentHandler> handlersByType =
            new ConcurrentHashMap<>();

    public MessageSplitter(ContentHandler<? extends Parcelable>... handlers) {
        // If two handlers report the same content class, put keeps the one given later in the
        // argument list.
        for (ContentHandler h : handlers) {
            handlersByType.put(h.getContentClass(), h);
        }
    }

    @Override
    public void onMessage(ChainLink link, Object message) {
        // The cast throws ClassCastException for anything that is not a ParcelMessage;
        // ParcelMessageConverter earlier in the chain is the stage that checks this.
        ParcelMessage parcelMessage = (ParcelMessage) message;
        ContentHandler handler = handlersByType.get(parcelMessage.getContentClass());
        // Content without a handler is logged and dropped, and nothing is forwarded to the next
        // link.
        if (handler == null) {
            LOG.error("Unexpected message type. message class is %s", message.getClass().getName());
            return;
        }

        handler.handle(link, parcelMessage.getContent());
    }

    public interface ContentHandler<T extends Parcelable> {

        void handle(ChainLink link, T message);

        Class<T> getContentClass();
    }

    public static abstract class EventTypeHandler implements ContentHandler<ParcelEvent> {

        @Override
        public Class<ParcelEvent> getContentClass() {
            return ParcelEvent.class;
        }
    }

    public static abstract class RequestTypeHandler implements ContentHandler<ParcelRequest> {

        @Override
        public Class<ParcelRequest> getContentClass() {
            return ParcelRequest.class;
        }
    }

    public static abstract class ImplicitRequestTypeHandler
            implements ContentHandler<ParcelImplicitRequest> {

        @Override
        public Class<ParcelImplicitRequest> getContentClass() {
            return ParcelImplicitRequest.class;
        }
    }

    public static abstract class ResponseTypeHandler implements ContentHandler<ParcelResponse> {

        @Override
        public Class<ParcelResponse> getContentClass() {
            return ParcelResponse.class;
        }
    }
}

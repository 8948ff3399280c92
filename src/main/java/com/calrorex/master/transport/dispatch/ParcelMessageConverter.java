/*
 * Pipeline adapter that checks message types at the parcel boundary. Incoming messages must
 * already be ParcelMessage and are forwarded unchanged. Outgoing messages must be Parcelable and
 * are wrapped into a new ParcelMessage before they move on.
 */
package com.calrorex.master.transport.dispatch;

import android.os.Parcelable;

import com.calrorex.master.transport.message.parcel.ParcelMessage;
import com.calrorex.transport.pipeline.ChainLink;
import com.calrorex.transport.pipeline.ForwardingAdapter;
import com.calrorex.transport.pipeline.ResultCallback;

public class ParcelMessageConverter extends ForwardingAdapter {

    @Override
    public void onMessage(ChainLink link, Object message) {
        // A wrong type throws instead of being dropped, so the error reaches the caller of the
        // pipeline.
        if (!(message instanceof ParcelMessage)) {
            throw new IllegalStateException(
                    "Unexpected message type. message class is " + message.getClass().getName());
        }

        link.onMessage(message);
    }

    @Override
    public void send(ChainLink link, Object message, ResultCallback callback) {
        if (!(message instanceof Parcelable)) {
            throw new IllegalStateException(
                    "Unexpected message type. message class is " + message.getClass().getName());
        }

        Parcelable content = (Parcelable) message;
        // The parameter is reassigned to the wrapper, so later links see only the ParcelMessage
        // and never the bare Parcelable.
        message = new ParcelMessage(content);

        link.send(message, callback);
    }
}

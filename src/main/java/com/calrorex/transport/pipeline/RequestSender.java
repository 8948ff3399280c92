/*
 * Outgoing operations whose outcome is reported through a result callback.
 */
package com.calrorex.transport.pipeline;

public interface RequestSender {

    void send(Object message, ResultCallback resultCallback);

    void request(ResultCallback resultCallback);

    void cancel(ResultCallback resultCallback);
}

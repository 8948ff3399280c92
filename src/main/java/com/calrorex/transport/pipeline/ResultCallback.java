/*
 * Outcome of an outgoing call, reported as success or as failure with an exception.
 */
package com.calrorex.transport.pipeline;

public interface ResultCallback {

    void onSuccess();

    void onFailure(Exception e);
}

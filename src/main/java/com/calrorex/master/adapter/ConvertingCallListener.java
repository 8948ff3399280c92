/*
 * Receives the outcome of a sticky call for its owning task and passes it through the task's
 * converter. Failures become a rejection, each sticky response becomes a progress notification,
 * and the final response resolves the task. An exception thrown while converting or notifying
 * rejects the task. A failing progress step also cancels the owner's call first.
 */
package com.calrorex.master.adapter;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.StickyResponseCallback;

class ConvertingCallListener implements StickyResponseCallback {

    /**
     * Supplies the converter, the running call handle and the resolve, reject and progress methods
     * that every callback here uses.
     */
    final ConvertingCallTask owner;

    ConvertingCallListener(ConvertingCallTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Request req, CallException error) {
        // The converter alone picks the exception the task is rejected with.
        Exception ex = owner.converter.convertError(error);
        owner.reject(ex);
    }

    @Override
    public void onStickyResponse(Request req, Response rsp) {
        try {
            Object value = owner.converter.convertProgress(rsp.getParam());
            owner.notifyProgress(value);
        } catch (Exception e) {
            // A progress response that cannot be handled stops the sticky call.
            owner.call.cancel();
            // A ClassCastException raised while rejecting is rethrown as IllegalStateException,
            // with the conversion exception as its cause.
            try {
                owner.reject(e);
            } catch (ClassCastException ccEx) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void onResponse(Request req, Response rsp) {
        try {
            Object value = owner.converter.convertResult(rsp.getParam());
            owner.resolve(value);
        } catch (Exception e) {
            try {
                owner.reject(e);
            } catch (ClassCastException ccEx) {
                throw new IllegalStateException(e);
            }
        }
    }
}

/*
 * Settles a DirectiveCallTask from the single response to a directive. Failures are converted by
 * the task's DirectiveResultConverter and reject the task. A response is unpacked into a
 * DirectiveResult, converted, and resolves the task. A conversion exception rejects it instead.
 */
package com.calrorex.master.adapter;

import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.skill.DirectiveResult;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Param;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;

class DirectiveCallListener<D, F extends Exception> implements ResponseCallback {

    final DirectiveCallTask<D, F> task;

    DirectiveCallListener(DirectiveCallTask<D, F> task) {
        this.task = task;
    }

    @Override
    public void onFailure(Request req, CallException error) {
        Exception ex = task.callback.convertError(error);
        // The cast to F is unchecked, so the task is rejected with whatever exception the
        // converter returned.
        task.reject((F) ex);
    }

    @Override
    public void onResponse(Request req, Response rsp) {
        try {
            Param param = rsp.getParam();
            // A parameter typed "EmptyParam" gives a null result, so convertResult must accept
            // null. Any other parameter is unpacked as a parcelable DirectiveResult.
            DirectiveResult result = "EmptyParam".equals(param.getType()) ?
                    null : ParcelableParam.from(param, DirectiveResult.class).getParcelable();

            Object value = task.callback.convertResult(result);
            task.resolve((D) value);
        } catch (Exception e) {
            try {
                task.reject((F) e);
            } catch (ClassCastException ccEx) {
                throw new IllegalStateException(e);
            }
        }
    }
}

/*
 * Settles a MessageCallTask from the response to a request, using the adapter's DirectiveCache for
 * results that do not travel in the response.
 */
package com.calrorex.master.adapter;

import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.skill.DirectiveResult;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Param;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;

class MessageCallListener<D, F extends Exception> implements ResponseCallback {

    final MessageCallTask<D, F> task;

    MessageCallListener(MessageCallTask<D, F> task) {
        this.task = task;
    }

    @Override
    public void onFailure(Request message, CallException error) {
        // Also calls removeCache for this request id on failure, before converting the error and
        // rejecting.
        task.adapter.master.removeCache(message.getId());
        Exception ex = task.callback.convertError(error);
        task.reject((F) ex);
    }

    @Override
    public void onResponse(Request message, Response rsp) {
        try {
            // A result in the parameter itself is unpacked as a parcelable DirectiveResult. The
            // converter gets either that result or the one obtained through the cache.
            Param param = rsp.getParam();

            // An empty response takes its result from the cache.
            DirectiveResult result = "EmptyParam".equals(param.getType()) ?
                    task.adapter.master.removeCache(message.getId()).pollResult() :
                    ParcelableParam.from(param, DirectiveResult.class).getParcelable();

            Object value = task.callback.convertResult(result);
            task.resolve((D) value);
        } catch (Exception e) {
            try {
                // The unchecked cast means any conversion exception rejects the task. A
                // ClassCastException from the rejection is wrapped in IllegalStateException.
                task.reject((F) e);
            } catch (ClassCastException ccEx) {
                throw new IllegalStateException(e);
            }
        }
    }
}

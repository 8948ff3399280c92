/*
 * Settles a StickyDirectiveCallTask from a sticky directive call. Each sticky response is
 * converted with convertProgress and reported as progress. The final response is converted with
 * convertResult and resolves the task. Failures are converted with convertError and reject the
 * task.
 */
package com.calrorex.master.adapter;

import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.skill.DirectiveResult;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Param;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.StickyResponseCallback;

class StickyDirectiveCallListener<D, F extends Exception, P> implements StickyResponseCallback {

    final StickyDirectiveCallTask<D, F, P> task;

    StickyDirectiveCallListener(StickyDirectiveCallTask<D, F, P> task) {
        this.task = task;
    }

    @Override
    public void onFailure(Request req, CallException error) {
        // The converter chooses the rejection; the cast to F is unchecked.
        Exception ex = task.callback.convertError(error);
        task.reject((F) ex);
    }

    @Override
    public void onStickyResponse(Request req, Response rsp) {
        try {
            Param param = rsp.getParam();
            // An "EmptyParam" progress response passes null to convertProgress. Any other
            // parameter is unpacked as a parcelable DirectiveResult.
            DirectiveResult result = "EmptyParam".equals(param.getType()) ?
                    null : ParcelableParam.from(param, DirectiveResult.class).getParcelable();

            Object value = task.callback.convertProgress(result);
            task.notifyProgress((P) value);

        } catch (Exception e) {
            // A progress response that cannot be handled stops the sticky call.
            task.call.cancel();
            // If rejecting throws ClassCastException, it is rethrown as IllegalStateException with
            // the conversion exception as cause.
            try {
                task.reject((F) e);
            } catch (ClassCastException ccEx) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void onResponse(Request req, Response rsp) {
        try {
            Param param = rsp.getParam();
            // The final response uses the same empty-or-parcelable rule as progress, so
            // convertResult may receive null.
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

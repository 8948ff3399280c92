/*
 * Settles a StickyMessageCallTask from a sticky request call and uses the adapter's DirectiveCache
 * for empty responses. Progress responses read the cache with getResult. The final response
 * obtains its result through removeCache and pollResult. A failure calls removeCache before
 * converting the error and rejecting.
 */
package com.calrorex.master.adapter;

import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.skill.DirectiveResult;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Param;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.StickyResponseCallback;

class StickyMessageCallListener<D, F extends Exception, P> implements StickyResponseCallback {

    final StickyMessageCallTask<D, F, P> task;

    StickyMessageCallListener(StickyMessageCallTask<D, F, P> task) {
        this.task = task;
    }

    @Override
    public void onFailure(Request message, CallException error) {
        // The cache entry for this id is passed to removeCache even though no result will be
        // converted.
        task.adapter.master.removeCache(message.getId());
        Exception ex = task.callback.convertError(error);
        task.reject((F) ex);
    }

    @Override
    public void onStickyResponse(Request message, Response rsp) {
        try {
            Param param = rsp.getParam();

            // Empty progress responses use getResult for the request id; the final response goes
            // through removeCache.
            DirectiveResult result = "EmptyParam".equals(param.getType()) ?
                    task.adapter.master.getResult(message.getId()) :
                    ParcelableParam.from(param, DirectiveResult.class).getParcelable();

            Object value = task.callback.convertProgress(result);
            task.notifyProgress((P) value);
        } catch (Exception e) {
            // A progress response that cannot be handled stops the sticky call.
            task.call.cancel();
            // Rejection follows cancelling the call. A ClassCastException from it is wrapped in
            // IllegalStateException.
            try {
                task.reject((F) e);
            } catch (ClassCastException ccEx) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void onResponse(Request message, Response rsp) {
        try {
            Param param = rsp.getParam();

            // An empty final response obtains its result through removeCache for the request id
            // followed by pollResult. Otherwise the parameter is unpacked as a parcelable
            // DirectiveResult.
            DirectiveResult result = "EmptyParam".equals(param.getType()) ?
                    task.adapter.master.removeCache(message.getId()).pollResult() :
                    ParcelableParam.from(param, DirectiveResult.class).getParcelable();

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

/*
 * Adapts an asynchronous ExtendedCaller call to a ChainableTask. onStart sends the request with a
 * ConvertingCallListener bound to this task and keeps the returned Cancelable, and onCancel
 * cancels that handle, so onCancel relies on onStart having run. The Converter turns the call's
 * result and progress params and its CallException into the task's D, P and F types.
 */
package com.calrorex.master.adapter;

import com.calrorex.call.ExtendedCaller;
import com.calrorex.task.ChainableTask;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Cancelable;
import com.calrorex.transport.message.Param;
import com.calrorex.transport.message.Request;

/**
 * 以粘性方式发出请求，并把进度、结果与错误的参数经转换器交给任务。
 */
class ConvertingCallTask<D, F extends Exception, P> extends ChainableTask<D, F, P> {

    final ExtendedCaller caller;
    final Request request;
    final Converter<D, F, P> converter;

    Cancelable call;

    ConvertingCallTask(ExtendedCaller caller, Request request, Converter<D, F, P> converter) {
        this.caller = caller;
        this.request = request;
        this.converter = converter;
    }

    @Override
    protected void onCancel() {
        call.cancel();
    }

    @Override
    protected void onStart() {
        call = caller.sendRequestAsync(request, new ConvertingCallListener(this));
    }

    interface Converter<D, F extends Exception, P> {

        D convertResult(Param param) throws F;

        F convertError(CallException error);

        P convertProgress(Param param) throws F;
    }
}

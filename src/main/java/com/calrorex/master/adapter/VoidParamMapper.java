/*
 * Adapts an ErrorParamConverter into a ResultConverter for void sticky promises. Success maps to a
 * null parameter, errors go to the wrapped converter, and progress is handled separately.
 */
package com.calrorex.master.adapter;

import com.calrorex.transport.message.CallException;

class VoidParamMapper<F, P> implements ReplyBinder.ResultConverter<Void, F> {

    final ReplyBinder binder;
    final ReplyBinder.ErrorParamConverter<F, P> converter;

    VoidParamMapper(ReplyBinder binder, ReplyBinder.ErrorParamConverter<F, P> converter) {
        this.binder = binder;
        this.converter = converter;
    }

    @Override
    public com.calrorex.transport.message.Param toParam(Void result) {
        // Delegates to toEmptyParam, which always returns null.
        return toEmptyParam(result);
    }

    public com.calrorex.transport.message.Param toEmptyParam(Void result) {
        return null;
    }

    @Override
    public CallException toError(F error) {
        // The wrapped converter's progress mapping is not used here.
        return converter.toError(error);
    }
}

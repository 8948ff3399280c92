/*
 * Adapts an ErrorConverter into a ResultConverter for Void promises. Success maps to a null
 * parameter, and errors go to the wrapped converter.
 */
package com.calrorex.master.adapter;

import com.calrorex.transport.message.CallException;

class VoidErrorMapper<F> implements ReplyBinder.ResultConverter<Void, F> {

    final ReplyBinder binder;
    final ReplyBinder.ErrorConverter<F> converter;

    VoidErrorMapper(ReplyBinder binder, ReplyBinder.ErrorConverter<F> converter) {
        this.binder = binder;
        this.converter = converter;
    }

    @Override
    public com.calrorex.transport.message.Param toParam(Void result) {
        // Delegates to toEmptyParam, which returns null for any input.
        return toEmptyParam(result);
    }

    public com.calrorex.transport.message.Param toEmptyParam(Void result) {
        return null;
    }

    @Override
    public CallException toError(F error) {
        // Error mapping is left entirely to the wrapped converter.
        return converter.toError(error);
    }
}

/*
 * Converts the single reply of a non-sticky cross-process dispatch into a resultClass value, and a
 * CallException into a DispatchException. Unless DirectiveResult itself is requested, the reply's
 * bytes are always deserialized and any attached object is not consulted.
 */
package com.calrorex.skill;

import com.calrorex.serial.Serializer;
import com.calrorex.master.adapter.DirectiveResultConverter;
import com.calrorex.skill.exception.DispatchException;
import com.calrorex.transport.message.CallException;

import java.io.IOException;

class RemoteResultCallback implements DirectiveResultConverter {

    final SkillDispatcher dispatcher;
    final Class resultClass;
    final Serializer marshaller;

    RemoteResultCallback(SkillDispatcher dispatcher, Class resultClass,
                         Serializer marshaller) {
        this.dispatcher = dispatcher;
        this.resultClass = resultClass;
        this.marshaller = marshaller;
    }

    @Override
    public Exception convertError(CallException e) {
        return toDispatchException(e);
    }

    @Override
    public Object convertResult(DirectiveResult result) throws DispatchException {
        // A null reply resolves as null.
        if (result == null) {
            return null;
        }

        try {
            // Example: with resultClass String, the reply's bytes are deserialized as a String.
            // With resultClass DirectiveResult, the reply is returned unchanged.
            return !resultClass.equals(DirectiveResult.class) ?
                    marshaller.deserialize(result.getParamBytes(), resultClass) :
                    result;
        } catch (IOException e) {
            // An IOException becomes a DispatchException with CODE_INTERNAL_ERROR, keeping the
            // original message and cause.
            throw new DispatchException(DispatchException.CODE_INTERNAL_ERROR, e.getMessage(), e);
        }
    }

    /**
     * The code, message and param carry over, and the CallException becomes the cause.
     */
    public DispatchException toDispatchException(CallException e) {
        return new DispatchException(e.getCode(), e.getMessage(), e.getParam(), e);
    }

}

/*
 * Converts the replies of a sticky cross-process dispatch: progress replies to paramClass, the
 * final reply to resultClass, and a CallException to a DispatchException. Unlike the in-process
 * variant, it has no fallback to an attached object. Unless the requested class is
 * DirectiveResult, the reply's bytes always go through the Serializer.
 */
package com.calrorex.skill;

import com.calrorex.serial.Serializer;
import com.calrorex.master.adapter.StickyDirectiveResultConverter;
import com.calrorex.skill.exception.DispatchException;
import com.calrorex.transport.message.CallException;

import java.io.IOException;

class RemotePairCallback implements StickyDirectiveResultConverter {

    final SkillDispatcher dispatcher;
    final Class paramClass;
    final Serializer marshaller;
    final Class resultClass;

    RemotePairCallback(SkillDispatcher dispatcher, Class paramClass,
                       Serializer marshaller, Class resultClass) {
        this.dispatcher = dispatcher;
        this.paramClass = paramClass;
        this.marshaller = marshaller;
        this.resultClass = resultClass;
    }

    @Override
    public Exception convertError(CallException e) {
        return toDispatchException(e);
    }

    @Override
    public Object convertResult(DirectiveResult result) throws DispatchException {
        // A null reply becomes null before the serializer is reached.
        if (result == null) {
            return null;
        }

        try {
            // Example: a resultClass of Integer deserializes getParamBytes() as an Integer. A
            // resultClass of DirectiveResult returns the reply itself without reading its bytes.
            return !resultClass.equals(DirectiveResult.class) ?
                    marshaller.deserialize(result.getParamBytes(), resultClass) :
                    result;
        } catch (IOException e) {
            // A serializer IOException is reported as a DispatchException with
            // CODE_INTERNAL_ERROR, with the IOException's message and cause kept.
            throw new DispatchException(DispatchException.CODE_INTERNAL_ERROR, e.getMessage(), e);
        }
    }

    @Override
    public Object convertProgress(DirectiveResult progress) throws DispatchException {
        if (progress == null) {
            return null;
        }

        try {
            // This is the same rule as convertResult, keyed on paramClass for the values delivered
            // before the final result.
            return !paramClass.equals(DirectiveResult.class) ?
                    marshaller.deserialize(progress.getParamBytes(), paramClass) :
                    progress;
        } catch (IOException e) {
            throw new DispatchException(DispatchException.CODE_INTERNAL_ERROR, e.getMessage(), e);
        }
    }

    /**
     * The code, message and param are copied, and the CallException is kept as the cause.
     */
    public DispatchException toDispatchException(CallException e) {
        return new DispatchException(e.getCode(), e.getMessage(), e.getParam(), e);
    }

}

/*
 * Converts a directive's outcome into the caller's types: a DirectiveResult that may be null into
 * D, and a call failure into F.
 */
package com.calrorex.master.adapter;

import com.calrorex.skill.DirectiveResult;
import com.calrorex.transport.message.CallException;

public interface DirectiveResultConverter<D, F extends Exception> {

    /**
     * Throwing F here makes the listener reject the task with it.
     */
    D convertResult(DirectiveResult result) throws F;

    F convertError(CallException error);
}

/*
 * Maps a CallException into a DispatchException with the same code, message and param. It serves
 * the in-process Void dispatch, where SkillDispatcher.dispatchInProcessVoid passes it to
 * startMessage.
 */
package com.calrorex.skill;

import com.calrorex.master.adapter.VoidResultConverter;
import com.calrorex.skill.exception.DispatchException;
import com.calrorex.transport.message.CallException;

class VoidDispatchErrorMapper extends VoidResultConverter {

    final SkillDispatcher dispatcher;

    VoidDispatchErrorMapper(SkillDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Exception convertError(CallException e) {
        return toDispatchException(e);
    }

    /**
     * The CallException is kept as the cause of the new exception.
     */
    public DispatchException toDispatchException(CallException e) {
        return new DispatchException(e.getCode(), e.getMessage(), e.getParam(), e);
    }

}

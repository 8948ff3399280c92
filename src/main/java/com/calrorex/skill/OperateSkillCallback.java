/*
 * Bridges a transport ResponseCallback to a SkillStartOperation. A response resolves the operation
 * with null, while a failure is logged and rejects the operation with a SkillOperationException.
 */
package com.calrorex.skill;

import com.calrorex.skill.exception.SkillOperationException;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;

class OperateSkillCallback implements ResponseCallback {

    final SkillStartOperation callback;

    OperateSkillCallback(SkillStartOperation callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, CallException e) {
        SkillManager.LOG.error(e, "operateSkill failed.");

        // The rejection carries the CallException's code and message and wraps the CallException
        // as its cause.
        callback.reject(
                new SkillOperationException(e.getCode(), e.getMessage(), e)
        );
    }

    @Override
    public void onResponse(Request request, Response result) {
        // The response content is not inspected, so any response counts as success.
        callback.resolve(null);
    }

}

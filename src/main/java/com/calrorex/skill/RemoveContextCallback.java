/*
 * Response callback for a call that removes a context on a skill's behalf. It only logs: an error
 * with the exception on failure and a debug line on success. Neither branch changes any state in
 * the service or the holder.
 */
package com.calrorex.skill;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;

class RemoveContextCallback implements ResponseCallback {

    final SkillService service;
    final String context;
    final SkillService.SkillHolder skillHolder;

    RemoveContextCallback(SkillService service,
                          String context,
                          SkillService.SkillHolder skillHolder) {
        this.service = service;
        this.context = context;
        this.skillHolder = skillHolder;
    }

    @Override
    public void onFailure(Request call, CallException exception) {
        SkillService.Logger.error(exception,
                "Remove context for skill failed. skillClass=" + skillHolder.getClass().getName()
                        + ", " + "context=" + context);
    }

    @Override
    public void onResponse(Request call, Response result) {
        // Nothing in the response is read; only the context string is logged.
        SkillService.Logger.debug("context removed. context=" + context);
    }
}

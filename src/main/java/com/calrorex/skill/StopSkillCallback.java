/*
 * Response callback for a stop-skill call. It logs an error with the skill's class name when the
 * call fails and does nothing on success. The service field is held but never used.
 */
package com.calrorex.skill;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;

class StopSkillCallback implements ResponseCallback {

    final SkillService service;
    final SkillInfo info;

    StopSkillCallback(SkillService service, SkillInfo info) {
        this.service = service;
        this.info = info;
    }

    @Override
    public void onFailure(Request call, CallException exception) {
        SkillService.Logger.error(exception, "Stop skill %s failed.", info.getClassName());
    }

    @Override
    public void onResponse(Request call, Response result) {
        // Nothing to do
    }
}

/*
 * Links a transport call's callback to its ComponentCallTask. A failure rejects the task with a
 * SkillOperationException that carries the call error's code, message and cause. Any response
 * resolves the task with null, and the response content is not read.
 */
package com.calrorex.skill.context;

import com.calrorex.skill.exception.SkillOperationException;
import com.calrorex.transport.message.ResponseCallback;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;

class ComponentCallListener implements ResponseCallback {

  final ComponentCallTask owner;

  ComponentCallListener(ComponentCallTask owner) {
    this.owner = owner;
  }

  @Override
  public void onFailure(Request request, CallException e) {
    owner.reject(new SkillOperationException(e.getCode(), e.getMessage(), e));
  }

  @Override
  public void onResponse(Request request, Response response) {
    owner.resolve(null);
  }
}

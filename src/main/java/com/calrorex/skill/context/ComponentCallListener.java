package com.calrorex.skill.context;

import com.calrorex.skill.exception.SkillOperationException;
import com.calrorex.transport.message.CallCallback;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.CallRequest;
import com.calrorex.transport.message.CallResponse;

/**
 * Turns call callbacks into the outcome of the owning ComponentCallTask.
 */
class ComponentCallListener implements CallCallback {

  final ComponentCallTask owner;

  ComponentCallListener(ComponentCallTask owner) {
    this.owner = owner;
  }

  @Override
  public void onCallError(CallRequest request, CallException e) {
    // Keeps the call error code and cause in the rejection.
    owner.reject(new SkillOperationException(e.getCode(), e.getMessage(), e));
  }

  @Override
  public void onCallSuccess(CallRequest request, CallResponse response) {
    // The response body is ignored. Success resolves with null.
    owner.resolve(null);
  }
}

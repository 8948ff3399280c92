/*
 * Task that, when started, calls the given path on the owning GlobalContext's call client. The
 * component info is packed into a Bundle and sent as the single parameter. The task is settled
 * through ComponentCallListener.
 */
package com.calrorex.skill.context;

import android.os.Bundle;

import com.calrorex.component.ComponentBaseInfo;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.skill.exception.SkillOperationException;
import com.calrorex.task.BaseTask;
import com.calrorex.transport.message.Cancelable;

class ComponentCallTask extends BaseTask<Void, SkillOperationException> {

  final GlobalContext owner;
  final ComponentBaseInfo componentInfo;
  final String path;

  /**
   * Assigned in onStart; onCancel uses it to cancel the call that is in flight.
   */
  Cancelable pendingCall;

  ComponentCallTask(GlobalContext owner, ComponentBaseInfo componentInfo, String path) {
    this.owner = owner;
    this.componentInfo = componentInfo;
    this.path = path;
  }

  @Override
  protected void onCancel() {
    pendingCall.cancel();
  }

  @Override
  protected void onStart() {
    Bundle bundle = new Bundle();
    // The component info is stored as a Parcelable under a fixed key and wrapped by
    // ParcelableParam.create.
    bundle.putParcelable("component-base-info", componentInfo);
    pendingCall = owner.callClient.call(path, ParcelableParam.create(bundle),
        new ComponentCallListener(this));
  }
}

/*
 * A BaseTask that sends one call to a master path, with the target skill's ComponentBaseInfo in a
 * Bundle. It passes itself to an OperateSkillCallback for the reply. SkillManager uses it for both
 * pause and stop.
 */
package com.calrorex.skill;

import android.os.Bundle;

import com.calrorex.component.ComponentBaseInfo;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.skill.exception.SkillOperationException;
import com.calrorex.task.BaseTask;
import com.calrorex.transport.message.Cancelable;

class SkillStartOperation extends BaseTask<Void, SkillOperationException> {

    final SkillManager manager;
    final ComponentBaseInfo info;
    final String path;
    Cancelable pendingCall;

    SkillStartOperation(SkillManager manager, ComponentBaseInfo senderBaseInfo, String path) {
        super();

        this.manager = manager;
        this.info = senderBaseInfo;
        this.path = path;
    }

    @Override
    protected void onCancel() {
        // Cancels the call that onStart stored in pendingCall.
        pendingCall.cancel();
    }

    @Override

    protected void onStart() {

        Bundle param = new Bundle();
        param.putParcelable("component-base-info", info);

        pendingCall = manager.callClient.call(path, ParcelableParam.create(param),
                new OperateSkillCallback(this));
    }
}

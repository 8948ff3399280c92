/*
 * Runs master startup in order. It validates the MasterInfo, passes it to the ReadyListener, and
 * registers by name with MethodRegistry every listed skill class and then every service class.
 * Finally it marks the MasterGate ready so that threads in awaitReady can go on.
 */
package com.calrorex.master;

import com.calrorex.component.validate.MasterInfo;
import com.calrorex.component.validate.ValidateException;
import com.calrorex.dispatch.MethodRegistry;
import com.calrorex.service.ServiceInfo;
import com.calrorex.skill.SkillInfo;

class MasterInitTask implements Runnable {

    final MasterService master;

    final MasterInfo masterInfo;
    final MasterService.ReadyListener readyListener;

    MasterInitTask(MasterService master, MasterInfo masterInfo, MasterService.ReadyListener readyListener) {
        this.master = master;
        this.masterInfo = masterInfo;
        this.readyListener = readyListener;
    }

    @Override
    public void run() {
        try {
            masterInfo.validate(null);
            readyListener.onMasterInfo(masterInfo);
            for (SkillInfo skillInfo : masterInfo.getSkillInfoList()) {
                MethodRegistry.registerSkillClassByName(skillInfo.getClassName(), readyListener);
            }
            for (ServiceInfo serviceInfo : masterInfo.getServiceInfoList()) {
                MethodRegistry.registerServiceClassByName(serviceInfo.getClassName(), readyListener);
            }
            // Reached only when validation and every registration complete without throwing;
            // otherwise awaitReady callers stay blocked.
            master.master.markReady();
        } catch (ValidateException e) {
            // run() cannot throw a checked exception, so a validation failure is rethrown as an
            // unchecked one with the same message and cause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}

/*
 * Handles one skill-started event. The event parameter is itself a parcelled SkillInfo, not a
 * Bundle. A StartedListenerNotifier is posted to the master's handler for each registered
 * listener, and it later calls that listener's onSkillReady. A null or unreadable parameter is
 * logged and dropped.
 */
package com.calrorex.skill;

import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.transport.message.Event;

class StartedEventTask implements Runnable {

    final SkillManager.StartedEventListener owner;
    final Event event;

    StartedEventTask(SkillManager.StartedEventListener owner, Event event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // The listener list is read under the skill's monitor. The callbacks run later through the
        // handler, not inside this block.
        synchronized (owner.skill) {
            try {
                SkillInfo param = ParcelableParam.from(
                        event.getParam(), SkillInfo.class
                ).getParcelable();

                if (param == null) {
                    SkillManager.LOG.error("Illegal skill started event. param is null.");
                    return;
                }

                // One notifier is posted per listener, and each carries the same SkillInfo
                // instance.
                for (SkillListener stateListener : owner.skill.stateListeners) {
                    owner.skill.master.getHandler().post(
                            new StartedListenerNotifier(this, stateListener, param)
                    );
                }
            } catch (ParcelableParam.InvalidParcelableParamException e) {
                // An invalid parameter is only logged, and no listener is told.
                SkillManager.LOG.error(e, "Illegal skill started event.");
            }
        }
    }

}

/*
 * Handles one stop event. It unpacks the event's Bundle, reads the SkillInfo and SkillStopCause
 * inside it, and posts one StoppedListenerNotifier per registered listener to the master's
 * handler. A malformed event is logged and dropped, and no listener is notified of it.
 */
package com.calrorex.skill;

import android.os.Bundle;

import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.transport.message.Event;

class StoppedEventTask implements Runnable {

    final SkillManager.StoppedEventListener owner;
    final Event event;

    StoppedEventTask(SkillManager.StoppedEventListener owner, Event event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // The stateListeners list is walked under the skill's monitor. The listener callbacks are
        // run later by the handler.
        synchronized (owner.skill) {
            try {
                Bundle param = ParcelableParam.from(
                        event.getParam(), Bundle.class
                ).getParcelable();
                if (param == null) {
                    SkillManager.LOG.error("Illegal skill started event. param is null.");
                    return;
                }

                // This class's loader is set so that getParcelable can rebuild the package's own
                // SkillInfo and SkillStopCause types from the Bundle.
                param.setClassLoader(getClass().getClassLoader());

                SkillInfo info = param.getParcelable("skill-info");
                SkillStopCause stopCause = param.getParcelable("skill-state-cause");
                // Both entries are needed. If either one is absent, the event is dropped after
                // logging.
                if (info == null || stopCause == null) {
                    SkillManager.LOG.error("Illegal skill started event. skillInfo or stopCause is null.");
                    return;
                }

                for (SkillListener stateListener : owner.skill.stateListeners) {
                    owner.skill.master.getHandler().post(
                            new StoppedListenerNotifier(this, stateListener, info, stopCause)
                    );
                }
            } catch (ParcelableParam.InvalidParcelableParamException e) {
                // An unreadable event parameter ends here, with nothing posted.
                SkillManager.LOG.error(e, "Illegal skill started event.");
            }
        }
    }

}

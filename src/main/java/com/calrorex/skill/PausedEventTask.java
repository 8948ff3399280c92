/*
 * Handles one pause event. It unpacks the event's Bundle, reads the SkillInfo and SkillPauseCause
 * stored in it, and posts one PausedListenerNotifier per registered listener to the master's
 * handler. A malformed event is logged and dropped, and no listener hears of it.
 */
package com.calrorex.skill;

import android.os.Bundle;

import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.transport.message.Event;

class PausedEventTask implements Runnable {

    final SkillManager.PausedEventListener owner;
    final Event event;

    PausedEventTask(SkillManager.PausedEventListener owner, Event event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // The stateListeners list is iterated under the skill's monitor. The listeners themselves
        // are called later by the handler, not from within this block.
        synchronized (owner.skill) {
            try {
                Bundle param = ParcelableParam.from(
                        event.getParam(), Bundle.class
                ).getParcelable();
                if (param == null) {
                    SkillManager.LOG.error("Illegal skill started event. param is null.");
                    return;
                }

                // Bundle needs a class loader that knows this package's own Parcelable types
                // before getParcelable can rebuild SkillInfo and SkillPauseCause.
                param.setClassLoader(getClass().getClassLoader());

                SkillInfo info = param.getParcelable("skill-info");
                SkillPauseCause pauseCause = param.getParcelable("skill-state-cause");
                // Both entries are required. If either key is missing or holds null, nothing is
                // posted.
                if (info == null || pauseCause == null) {
                    SkillManager.LOG.error("Illegal skill started event. skillInfo or stopCause is null.");
                    return;
                }

                for (SkillListener stateListener : owner.skill.stateListeners) {
                    owner.skill.master.getHandler().post(
                            new PausedListenerNotifier(this, stateListener, info, pauseCause)
                    );
                }
            } catch (ParcelableParam.InvalidParcelableParamException e) {
                // An unreadable event parameter is only logged, and no listener is notified.
                SkillManager.LOG.error(e, "Illegal skill started event.");
            }
        }
    }

}

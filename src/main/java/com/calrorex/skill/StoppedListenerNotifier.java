/*
 * A Runnable that StoppedEventTask posts to the handler once for each listener. When run, it hands
 * the captured SkillInfo and SkillStopCause to that listener's onSkillStopped.
 */
package com.calrorex.skill;

class StoppedListenerNotifier implements Runnable {

    final StoppedEventTask parent;
    final SkillListener listener;
    final SkillInfo skillInfo;
    final SkillStopCause stopCause;

    StoppedListenerNotifier(StoppedEventTask parent, SkillListener listener,
                            SkillInfo skillInfo, SkillStopCause stopCause) {
        this.parent = parent;
        this.listener = listener;
        this.skillInfo = skillInfo;
        this.stopCause = stopCause;
    }

    @Override
    public void run() {
        listener.onSkillStopped(skillInfo, stopCause);
    }

}

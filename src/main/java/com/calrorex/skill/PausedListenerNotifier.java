/*
 * A Runnable that PausedEventTask posts to the handler once for each listener. When run, it passes
 * the captured SkillInfo and SkillPauseCause to that listener's onSkillPaused.
 */
package com.calrorex.skill;

class PausedListenerNotifier implements Runnable {

    final PausedEventTask parent;
    final SkillListener listener;
    final SkillInfo skillInfo;
    final SkillPauseCause pauseCause;

    PausedListenerNotifier(PausedEventTask parent, SkillListener listener,
                           SkillInfo skillInfo, SkillPauseCause pauseCause) {
        this.parent = parent;
        this.listener = listener;
        this.skillInfo = skillInfo;
        this.pauseCause = pauseCause;
    }

    @Override
    public void run() {
        listener.onSkillPaused(skillInfo, pauseCause);
    }

}

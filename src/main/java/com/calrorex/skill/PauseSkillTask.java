/*
 * Runnable posted by PauseSkillDispatcher. When it runs, it reads the pause cause from its parent
 * and pauses one holder with it.
 */
package com.calrorex.skill;

class PauseSkillTask implements Runnable {

    final PauseSkillDispatcher parent;
    final SkillService.SkillHolder skillHolder;

    PauseSkillTask(PauseSkillDispatcher parent, SkillService.SkillHolder skillHolder) {
        this.parent = parent;
        this.skillHolder = skillHolder;
    }

    @Override
    public void run() {
        skillHolder.pause(parent.cause);
    }
}

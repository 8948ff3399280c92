/*
 * Runnable posted by SkillReadyDispatcher that calls ready on one holder when it runs; the parent
 * is kept but not read.
 */
package com.calrorex.skill;

class SkillReadyTask implements Runnable {

    final SkillReadyDispatcher parent;
    final SkillService.SkillHolder skillHolder;

    SkillReadyTask(SkillReadyDispatcher parent, SkillService.SkillHolder skillHolder) {
        this.parent = parent;
        this.skillHolder = skillHolder;
    }

    @Override
    public void run() {
        skillHolder.ready();
    }
}

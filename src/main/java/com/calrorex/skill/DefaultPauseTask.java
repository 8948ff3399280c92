/*
 * Runnable that pauses one skill holder with the DEFAULT pause cause when it runs; run does not
 * read the stored service.
 */
package com.calrorex.skill;

class DefaultPauseTask implements Runnable {

    final SkillService service;
    final SkillService.SkillHolder skillHolder;

    DefaultPauseTask(SkillService service,
                     SkillService.SkillHolder skillHolder) {
        this.service = service;
        this.skillHolder = skillHolder;
    }

    @Override
    public void run() {
        skillHolder.pause(SkillPauseCause.DEFAULT);
    }
}

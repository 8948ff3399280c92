/*
 * Runnable that stops one skill holder with the DEFAULT stop cause when it runs; run does not read
 * the stored service.
 */
package com.calrorex.skill;

class DefaultStopTask implements Runnable {

    final SkillService service;
    final SkillService.SkillHolder skillHolder;

    DefaultStopTask(SkillService service,
                    SkillService.SkillHolder skillHolder) {
        this.service = service;
        this.skillHolder = skillHolder;
    }

    @Override
    public void run() {
        skillHolder.stop(SkillStopCause.DEFAULT);
    }
}

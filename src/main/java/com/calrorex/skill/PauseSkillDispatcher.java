/*
 * SkillAction that, for each holder it is given, posts a task to the service that pauses the
 * holder with this dispatcher's fixed cause.
 */
package com.calrorex.skill;

class PauseSkillDispatcher implements SkillService.SkillAction {

    final SkillService service;
    final SkillPauseCause cause;

    PauseSkillDispatcher(SkillService service, SkillPauseCause cause) {
        this.service = service;
        this.cause = cause;
    }

    @Override
    public void dispatch(SkillService.SkillHolder sh) {
        service.post(new PauseSkillTask(this, sh));
    }
}

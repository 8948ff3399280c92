/*
 * SkillAction that, for each holder it is given, posts a task to the service that marks that
 * holder ready.
 */
package com.calrorex.skill;

class SkillReadyDispatcher implements SkillService.SkillAction {

    final SkillService service;

    SkillReadyDispatcher(SkillService service) {
        this.service = service;
    }

    @Override
    public void dispatch(SkillService.SkillHolder sh) {
        service.post(new SkillReadyTask(this, sh));
    }
}

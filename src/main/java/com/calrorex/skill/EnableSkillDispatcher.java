/*
 * SkillAction that, for each holder it is given, posts a task to the service that sets the
 * holder's enabled flag to this dispatcher's fixed value.
 */
package com.calrorex.skill;

class EnableSkillDispatcher implements SkillService.SkillAction {

    final SkillService service;
    final boolean enabled;

    EnableSkillDispatcher(SkillService service, boolean enabled) {
        this.service = service;
        this.enabled = enabled;
    }

    @Override
    public void dispatch(SkillService.SkillHolder sh) {
        service.post(new EnableSkillTask(this, sh));
    }
}

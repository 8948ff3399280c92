/*
 * Runnable posted by EnableSkillDispatcher. When it runs, it reads the enabled value from its
 * parent and applies it to one holder.
 */
package com.calrorex.skill;

class EnableSkillTask implements Runnable {

    final EnableSkillDispatcher parent;
    final SkillService.SkillHolder skillHolder;

    EnableSkillTask(EnableSkillDispatcher parent, SkillService.SkillHolder skillHolder) {
        this.parent = parent;
        this.skillHolder = skillHolder;
    }

    @Override
    public void run() {
        skillHolder.setEnabled(parent.enabled);
    }
}

package com.calrorex.skill;

/**
 * Skill lifecycle callbacks for ready, paused and stopped. Only pause and stop report a cause.
 */
public interface SkillListener {

    /**
     * 当 Skill 就绪后回调
     *
     * @param skillInfo Skill 信息
     */
    void onSkillReady(SkillInfo skillInfo);

    /**
     * 当 Skill 挂起后回调
     *
     * @param skillInfo  Skill 信息
     * @param pauseCause 挂起的原因，详细介绍请参考 {@link SkillPauseCause}
     */
    void onSkillPaused(SkillInfo skillInfo, SkillPauseCause pauseCause);

    /**
     * 当 Skill 停止后回调
     *
     * @param skillInfo  Skill 信息
     * @param stopCause 停止的原因，详细介绍请参考 {@link SkillStopCause}
     */
    void onSkillStopped(SkillInfo skillInfo, SkillStopCause stopCause);
}

package com.calrorex.skill.context;

/**
 * T lets a callback ask for a narrower SkillContext subtype.
 */
public interface ContextCallback<T extends SkillContext> {

  /**
   * Will be called when the skill context is available
   *
   * @param context the skill context
   */
  void onContext(T context);
}

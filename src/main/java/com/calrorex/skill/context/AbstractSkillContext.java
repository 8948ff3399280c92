/*
 * Base skill context that turns an action name into a directive and sends it through a
 * SkillDispatcher. The dispatcher is built from the master gate's call holder, directive cache and
 * handler, plus this context's channel name. dispatchAction is dispatchDirective with null params.
 * Subclasses supply subscription and system-service behaviour.
 */
package com.calrorex.skill.context;

import android.text.TextUtils;

import com.calrorex.master.MasterGate;
import com.calrorex.skill.Directive;
import com.calrorex.skill.SkillDispatcher;
import com.calrorex.skill.exception.DispatchException;
import com.calrorex.task.Promise;

public abstract class AbstractSkillContext implements SkillContext {

  private final MasterGate master;

  private final SkillDispatcher directiveSender;

  private final String channelName;
  private final String description;

  public AbstractSkillContext(MasterGate master, String channelName, String description) {
    this.master = master;
    this.channelName = channelName;
    this.description = description;

    directiveSender = new SkillDispatcher(this.master.getCallHolder(),
        this.master.getDirectiveCache(), this.master.getHandler(), channelName);
  }

  @Override
  public Promise<Void, DispatchException> dispatchDirective(String action, Object params) {
    // A null or empty action is rejected before any directive is built.
    if (TextUtils.isEmpty(action)) {
      throw new IllegalArgumentException("dispatchDirective can not handle empty action !!!");
    }

    // Every directive is built with the same fixed strings; only the action and params differ from
    // call to call.
    Directive directive = Directive.Builder
        .fromAction("in_process", action)
        .setParam(params, "content-type/null")
        .build();
    // The dispatcher's promise is returned to the caller unchanged.
    return directiveSender.dispatch(directive, null);
  }

  @Override
  public Promise<Void, DispatchException> dispatchAction(String action) {
    return dispatchDirective(action, null);
  }

}

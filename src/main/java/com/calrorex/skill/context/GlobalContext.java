/*
 * Skill context for the "global-context" channel that adds event subscription, system-service
 * lookup and skill pause/stop requests to directive dispatch. Subscriptions go to an
 * EventSubscriber bound to the master gate's alternate event channel and handler. Service lookups
 * go to the gate's manager cache, with this context passed along. Pause and stop build a
 * ComponentBaseInfo from the skill name and this app's package name, then run a ComponentCallTask
 * against a fixed master path and return its promise.
 */
package com.calrorex.skill.context;

import com.calrorex.call.MasterCaller;
import com.calrorex.component.ComponentBaseInfo;
import com.calrorex.event.EventMessageListener;
import com.calrorex.event.EventSubscriber;
import com.calrorex.master.MasterGate;
import com.calrorex.service2.ManagerCache;
import com.calrorex.skill.exception.SkillOperationException;
import com.calrorex.task.BaseTask;
import com.calrorex.task.Promise;

/**
 * Global abilities to interact with the system
 */
public class GlobalContext extends AbstractSkillContext {

  private final EventSubscriber eventReceiver;

  private final ManagerCache serviceProvider;

  private final String packageName;

  /**
   * Package-visible so that ComponentCallTask can make calls through it.
   */
  final MasterCaller callClient;

  public GlobalContext(MasterGate master) {
    super(master, "global-context", null);
    eventReceiver = new EventSubscriber(this, master.getEventChannelAlt(), master.getHandler());
    serviceProvider = master.getCallback();
    packageName = master.getApplicationContext().getPackageName();
    callClient = master.getCallRegistry();
  }

  private Promise<Void, SkillOperationException> callSkillService(
      ComponentBaseInfo componentInfo, String path) {
    BaseTask<Void, SkillOperationException> task = new ComponentCallTask(this, componentInfo, path);
    // The task is started before its promise is returned, so the call is already under way when
    // the caller gets the promise.
    task.start();
    return task.getPromise();
  }

  @Override
  public void unsubscribe(EventMessageListener messageReceiver) {
    eventReceiver.unsubscribe(messageReceiver);
  }

  @Override
  public void subscribe(EventMessageListener messageReceiver, String event) {
    eventReceiver.subscribe(messageReceiver, event);
  }

  @Override
  public <T> T getSystemService(String name) {
    return serviceProvider.getManager(this, name);
  }

  public Promise<Void, SkillOperationException> pauseSkill(String skillName) {
    // Example: pauseSkill("x") sends ComponentBaseInfo("x", this app's package name) to
    // "/master/sdk/pause/skill"; stopSkill works the same way with the stop path.
    return callSkillService(new ComponentBaseInfo(skillName, packageName),
        "/master/sdk/pause/skill");
  }

  public Promise<Void, SkillOperationException> stopSkill(String skillName) {
    return callSkillService(new ComponentBaseInfo(skillName, packageName),
        "/master/sdk/stop/skill");
  }
}

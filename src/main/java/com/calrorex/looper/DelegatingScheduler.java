/*
 * A Scheduler base that forwards post and postDelayed to whatever getLooper returns; subclasses
 * supply getLooper and the other members.
 */
package com.calrorex.looper;

import java.util.concurrent.TimeUnit;

public abstract class DelegatingScheduler implements Scheduler {

  @Override
  public Cancelable postDelayed(Runnable task, long delay, TimeUnit unit) {
    return getLooper().postDelayed(task, delay, unit);
  }

  @Override
  public void post(Runnable task) {
    getLooper().post(task);
  }
}

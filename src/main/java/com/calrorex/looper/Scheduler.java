package com.calrorex.looper;

import java.util.concurrent.TimeUnit;

/**
 * Scheduler executes tasks and tasks could be canceled.
 */
public interface Scheduler extends Iterable<Looper2> {

  /**
   * Requests that the task be executed after the given delay.
   *
   * @param task  the task to run
   * @param delay the time, in units of unit, from now until the execution should start
   * @param unit  the unit of time for delay parameter
   * @return a {@link Cancelable} which can be used to cancel the task if it has not yet run
   */
  Cancelable postDelayed(Runnable task, long delay, TimeUnit unit);

  /**
   * Requests that the task be executed as soon as possible.
   *
   * @param task the task to run
   */
  void post(Runnable task);

  /**
   * The {@link Looper2} that executes the task the scheduler executes.
   *
   * @return the {@link Looper2}
   */
  Looper2 getLooper();

  /**
   * Quits the {@link Looper2} after all tasks have been executed.
   */
  void quitSafely();
}

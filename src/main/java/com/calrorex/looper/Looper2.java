package com.calrorex.looper;

/**
 * A {@link Scheduler} that runs the tasks itself and knows the thread it runs them on.
 */
public interface Looper2 extends Scheduler {

  /**
   * The scheduler that executes the task the looper executes if this looper is a scheduler too, or
   * the scheduler that above this looper if this looper is not a scheduler.
   *
   * @return the parent scheduler
   */
  Scheduler getScheduler();

  /**
   * Redeclared to narrow the return type. A looper that executes its own tasks returns itself, as
   * AbstractLooper does.
   */
  @Override
  Looper2 getLooper();

  /**
   * Is the looper executing the task currently.
   *
   * @param thread the thread to check
   * @return whether the looper executing the task on the given thread currently
   */
  boolean isLooperThread(Thread thread);

  /**
   * Is the looper executing the task on the current running thread currently.
   *
   * @return whether the looper executing the task on the current running thread currently
   */
  boolean isCurrentLooperThread();
}

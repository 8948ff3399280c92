package com.calrorex.looper;

/**
 * This class represents a task submitted with a {@link Scheduler} so that it can be
 * canceled.
 */
public interface Cancelable {

  /**
   * Cancel the task, preventing it from executing if it has not yet run.
   */
  void cancel();
}

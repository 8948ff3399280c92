package com.calrorex.looper.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.calrorex.looper.AbstractLooper;
import com.calrorex.looper.Cancelable;
import com.calrorex.looper.Scheduler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * An instance of this class presents a messaging loop, similar with {@link android.os.Looper}. The
 * difference between this class and {@link android.os.Looper} is that this class will stop the
 * messaging loop after all pending messages run.
 */
public class HandlerLooper extends AbstractLooper {

  /**
   * The states must stay in ascending order, because enqueueDelayed rejects anything at or past
   * STATE_QUITTING with a single >= test.
   */
  private static final int STATE_IDLE = 1;
  private static final int STATE_RUNNING = STATE_IDLE + 1;
  private static final int STATE_QUITTING = STATE_RUNNING + 1;

  /**
   * Null until the first submission starts the thread. It is volatile so that threads which see
   * STATE_RUNNING also see the handler.
   */
  volatile Handler mHandler;
  final HandlerThread handlerThread;
  /**
   * Set by LoopThreadRecorder on the loop thread. Until that task runs, isLooperThread matches no
   * running thread.
   */
  volatile Thread ownerThread;
  private volatile int state = STATE_IDLE;
  /**
   * Holds only tasks from postDelayed, so quitSafely can drop them. Tasks from post are never
   * tracked here.
   */
  private final HashSet<ScheduledTask> pendingTasks = new HashSet<>();

  public HandlerLooper() {
    this(null);
  }

  public HandlerLooper(Scheduler parent) {
    super(parent);
    // The thread is created but not started here. It starts lazily on the first post or
    // postDelayed.
    handlerThread = new HandlerThread("EventLoop");
  }

  /**
   * Posts the runnable to the {@code HandlerThread} after the given delay.
   *
   * @param runnable a {@link Runnable} that will be run in the {@code HandlerThread}
   * @param delay    delay in milliseconds
   */
  private void enqueueDelayed(Runnable runnable, long delay) {
    // Quick unlocked rejection. Quitting is never undone, so once this state is seen it stays.
    if (state >= STATE_QUITTING) {
      throw new RejectedExecutionException("event loop quit");
    }

    ensureStarted();

    // The state is re-checked because quitSafely may have run since the first check.
    // Handler.postDelayed returns false once the thread's looper is exiting.
    if (state != STATE_RUNNING || !mHandler.postDelayed(runnable, delay)) {
      throw new RejectedExecutionException("event loop quit");
    }
  }

  /**
   * Makes sure the messaging loop started.
   *
   * <p>When the messaging loop started, the {@code HandlerThread} is started and the
   * {@link Handler} is bound with the {@code HandlerThread}, the owner thread of this looper would
   * be set.
   */
  private void ensureStarted() {
    // Double-checked so that calls after startup skip the lock. STATE_RUNNING is written last,
    // after mHandler, and readers depend on that order.
    if (state == STATE_IDLE) {
      synchronized (this) {
        if (state == STATE_IDLE) {
          handlerThread.start();

          // Blocks until the HandlerThread has prepared its looper.
          Looper looper = handlerThread.getLooper();
          mHandler = new Handler(looper);
          // Queued before any submitted task, so the owner thread is recorded before user code
          // runs on it.
          mHandler.post(new LoopThreadRecorder(this));

          state = STATE_RUNNING;
        }
      }
    }
  }

  /**
   * Does this looper has some pending messages.
   *
   * @return Does this looper has some pending messages
   */
  final boolean hasPendingMessages() {
    // Posted runnables carry the default what of a fresh Message. This therefore asks whether any
    // posted task is still queued.
    return mHandler.hasMessages(new Message().what);
  }

  /**
   * Posts a message to stop the thread when all pending messages run.
   */
  private void scheduleQuitCheck() {
    mHandler.post(new QuitWhenIdleTask(this));
  }

  private ScheduledTask wrapTask(Runnable runnable) {
    ScheduledTask scheduledTask = new ScheduledTask(runnable);
    synchronized (pendingTasks) {
      pendingTasks.add(scheduledTask);
      return scheduledTask;
    }
  }

  @Override
  public Cancelable postDelayed(Runnable task, long delay, TimeUnit unit) {
    ScheduledTask scheduledTask = wrapTask(task);
    try {
      enqueueDelayed(scheduledTask, unit.toMillis(delay));
    } catch (RejectedExecutionException e) {
      synchronized (pendingTasks) {
        pendingTasks.remove(scheduledTask);
      }
      throw e;
    }

    return scheduledTask;
  }

  @Override
  public void post(Runnable task) {
    enqueueDelayed(task, 0);
  }

  @Override
  public boolean isLooperThread(Thread thread) {
    return ownerThread == thread;
  }

  @Override
  public void quitSafely() {
    synchronized (this) {
      // A repeated quit does nothing.
      if (state == STATE_QUITTING) {
        return;
      }

      // The thread was never started, so there is nothing to drain. Marking it quitting makes
      // later submissions throw.
      if (state == STATE_IDLE) {
        state = STATE_QUITTING;
        return;
      }

      if (state == STATE_RUNNING) {
        state = STATE_QUITTING;
        // The quit check goes behind everything already queued. Tasks from post still run before
        // the thread stops.
        scheduleQuitCheck();

        // Delayed tasks from postDelayed that have not run are removed. They do not hold the
        // thread open.
        synchronized (pendingTasks) {
          Iterator<ScheduledTask> iterator = pendingTasks.iterator();
          while (iterator.hasNext()) {
            mHandler.removeCallbacks(iterator.next());
            iterator.remove();
          }
        }
      }
    }
  }

  /**
   * Cancel handle for postDelayed. It is what the handler queues, and it leaves pendingTasks when
   * it runs or is cancelled.
   */
  private class ScheduledTask implements Cancelable, Runnable {

    Runnable task;

    public ScheduledTask(Runnable task) {
      this.task = task;
    }

    @Override
    public void run() {
      synchronized (pendingTasks) {
        pendingTasks.remove(this);
      }
      task.run();
    }

    @Override
    public void cancel() {
      mHandler.removeCallbacks(this);
      synchronized (pendingTasks) {
        pendingTasks.remove(this);
      }
    }
  }
}

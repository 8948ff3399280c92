package com.calrorex.looper;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * This class could be the super class for the implementations of {@link Looper2}. It provides
 * some default implementations of {@link Looper2} and implementations of {@link Scheduler}. Extend
 * this class is convenient whether you implement {@link Scheduler} or {@link Looper2}.
 */
public abstract class AbstractLooper implements Looper2 {

  /**
   * Iterating any AbstractLooper yields exactly one element: the looper itself.
   */
  private final Collection<Looper2> selfCollection = Collections.singleton((Looper2) this);

  /**
   * May be null, as with the no-argument constructor, so getScheduler can return null.
   */
  private final Scheduler parent;

  protected AbstractLooper() {
    this(null);
  }

  /**
   * Initialize instances of this class with the given parent scheduler. This class provides default
   * implementation of {@link Looper2#getScheduler()}.
   *
   * @param parent the parent scheduler
   */
  protected AbstractLooper(Scheduler parent) {
    this.parent = parent;
  }

  @Override
  public Scheduler getScheduler() {
    return parent;
  }

  /**
   * This class provides default implementation of {@link Looper2#getLooper()}. By returning
   * {@code this}, this method would change nothing but only satisfy the contract of the interface.
   *
   * @return {@code this}
   */
  @Override
  public Looper2 getLooper() {
    // A looper executes its own tasks, so it is its own looper.
    return this;
  }

  /**
   * This class provides default implementation of {@link Looper2#isCurrentLooperThread()}. By
   * calling {@link #isLooperThread(Thread)} on the current running thread, this method would
   * satisfy the contract of the interface.
   *
   * @return {@link #isLooperThread(Thread)} on the current running thread
   */
  @Override
  public boolean isCurrentLooperThread() {
    // Correct only if isLooperThread reports the thread the subclass actually runs tasks on.
    return isLooperThread(Thread.currentThread());
  }

  /**
   * This class provides default implementation of {@link Iterable#iterator()}. By calling
   * {@link Collection#iterator()} on {@link #selfCollection}, this method would satisfy the contract
   * of the interface.
   *
   * <p>{@link #selfCollection} is a singleton collection that only contains {@code this}.
   *
   * @return {@link Iterator} on {@link #selfCollection}
   */
  @NonNull
  @Override
  public Iterator<Looper2> iterator() {
    // Iteration yields exactly this looper once. The iterator comes from Collections.singleton,
    // which does not allow removal.
    return selfCollection.iterator();
  }
}

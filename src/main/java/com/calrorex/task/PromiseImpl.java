/*
 * Implements a one-shot promise whose state moves at most once from PENDING to RESOLVED, REJECTED
 * or CANCELED, guarded by the instance monitor. Listeners added while pending are queued in four
 * lists. On settlement each matching listener is wrapped in a notifier Runnable and handed to the
 * executor, then every list is cleared and onFinished runs. A listener added after settlement is
 * dispatched at once if it matches the final state. The blocking getters wait on the monitor until
 * resolve, reject or cancel calls notifyAll.
 */
package com.calrorex.task;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PromiseImpl<D, F extends Throwable> implements Promise<D, F> {
    /**
     * The lists hold listeners only while pending; clearListeners empties them on settlement, so
     * each registration fires at most once.
     */
    private final List<ValueCallback2<? super D>> successListeners = new LinkedList<>();
    private final List<ErrorCallback<? super F>> failureListeners = new LinkedList<>();
    private final List<OnCancelListener> cancelListeners = new LinkedList<>();
    private final List<CompletionListener<? super D, ? super F>> completionListeners = new LinkedList<>();

    /**
     * Every listener call goes through this executor. With a direct executor the calls run inline,
     * and for resolve and reject that happens while the monitor is still held.
     */
    private final Executor mExecutor;

    /**
     * Volatile so that getState and the is* checks can read it without the lock; every write
     * happens under the monitor.
     */
    private volatile int state = PromiseState.PENDING;
    /**
     * result and failure are written under the monitor together with state, and they are read
     * under the monitor.
     */
    private F failure;
    private D result;

    protected PromiseImpl(Executor executor) {
        // A null executor is refused at construction, because every notification goes through it.
        if (executor == null) {
            throw new IllegalArgumentException("Argument executor is null.");
        }
        mExecutor = executor;
    }

    @Override
    public Promise<D, F> addCompletionListener(CompletionListener<? super D, ? super F> listener) {
        synchronized (this) {
            // A pending promise queues the listener, and a settled one gets onDone at once with
            // its final state. The canceled case has its own check because the resolved and
            // rejected branches do not cover it.
            if (isPending()) {
                completionListeners.add(listener);
            } else if (isResolved()) {
                notifyCompletion(listener, PromiseState.RESOLVED, result, null);
            } else if (isRejected()) {
                notifyCompletion(listener, PromiseState.REJECTED, null, failure);
            }
            if (isCanceled()) {
                notifyCompletion(listener, PromiseState.CANCELED, null, null);
            }
        }
        return this;
    }

    @Override
    public Promise<D, F> addSuccessListener(ValueCallback2<? super D> listener) {
        synchronized (this) {
            // Added after rejection or cancellation, a success listener is dropped without any
            // call.
            if (isPending()) {
                successListeners.add(listener);
            } else if (isResolved()) {
                notifySuccess(listener, result);
            }
        }
        return this;
    }

    @Override
    public Promise<D, F> addFailureListener(ErrorCallback<? super F> listener) {
        synchronized (this) {
            if (isPending()) {
                // Added after resolution or cancellation, a failure listener is never called.
                failureListeners.add(listener);
            } else if (isRejected()) {
                notifyFailure(listener, failure);
            }
        }
        return this;
    }

    @Override
    public Promise<D, F> addCancelListener(OnCancelListener listener) {
        synchronized (this) {
            // Once the promise is resolved or rejected, a cancel listener added later is never
            // called.
            if (isPending()) {
                cancelListeners.add(listener);
            } else if (isCanceled()) {
                notifyCancel(listener);
            }
        }
        return this;
    }

    @Override
    public D get() throws F, TaskException {
        synchronized (this) {
            try {
                // A timeout of -1 waits with no limit. An interrupt during the wait is held back
                // and restored to the thread's flag afterwards.
                waitWhilePending(false, -1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }

            // A rejection rethrows the stored failure itself and a cancellation throws
            // TaskException; otherwise the stored result is returned, which may be null.
            if (isRejected()) {
                throw failure;
            } else if (isCanceled()) {
                throw new TaskException();
            }
            return result;
        }
    }

    @Override
    public D get(long timeout, TimeUnit unit) throws F, TimeoutException, TaskException {
        try {
            // allowInterrupt is false, so an interrupt does not end the wait; it is only restored
            // to the thread's flag.
            return awaitResultInternal(false, timeout, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    @Override
    public D awaitResult(long timeout, TimeUnit unit)
            throws F, TimeoutException, InterruptedException, TaskException {
        return awaitResultInternal(true, timeout, unit);
    }

    private D awaitResultInternal(boolean allowInterrupt, long timeout, TimeUnit unit)
            throws F, InterruptedException, TimeoutException, TaskException {
        // unit is needed for toMillis below, so null is refused with IllegalArgumentException.
        if (unit == null) {
            throw new IllegalArgumentException("Argument unit is null.");
        }

        synchronized (this) {
            // toMillis truncates: 2 seconds becomes 2000 ms, but 500 microseconds becomes 0. A
            // timeout of 0 or below means waiting with no limit.
            waitWhilePending(allowInterrupt, unit.toMillis(timeout));

            if (isRejected()) {
                throw failure;
            }

            // A promise still pending after waitWhilePending returns means the deadline passed.
            if (isPending()) {
                throw new TimeoutException();
            }

            if (isCanceled()) {
                throw new TaskException();
            }

            return result;
        }
    }

    /**
     * Only the first settlement takes effect: a later resolve, reject or cancel finds the state no
     * longer PENDING and returns false. notifyAll wakes the threads blocked in the getters before
     * the listeners are dispatched.
     */
    protected boolean resolve(D result) {
        synchronized (this) {
            if (isPending()) {
                state = PromiseState.RESOLVED;
                this.result = result;

                notifyAll();
                notifyResolved(result);
                return true;
            }

            return false;
        }
    }

    /**
     * Follows the same rules as resolve; failure listeners and completion listeners receive the
     * error.
     */
    protected boolean reject(F failure) {
        synchronized (this) {
            if (isPending()) {
                state = PromiseState.REJECTED;
                this.failure = failure;

                notifyAll();
                notifyRejected(failure);

                return true;
            }

            return false;
        }
    }

    /**
     * Hook that runs once after the listener lists are cleared, under the lock unless the
     * promise was cancelled.
     */
    protected void onFinished() {

    }

    /**
     * Protected so that subclasses and same-package code can schedule work on the executor used
     * for notifications.
     */
    protected Executor getExecutor() {
        return mExecutor;
    }

    /**
     * Only a pending promise can be cancelled. Cancel and completion listeners are notified;
     * success and failure listeners are not. They are notified after the lock is released, so a
     * listener that cancels a chained promise while that one settles this promise on another
     * thread cannot deadlock; once the state has left PENDING no listener is added.
     */
    @Override
    public boolean cancel() {
        synchronized (this) {
            if (!isPending()) {
                return false;
            }
            state = PromiseState.CANCELED;
            // Wakes the threads blocked in the getters, which then throw TaskException.
            notifyAll();
        }
        notifyCancelled();

        return true;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isPending() {
        return state == PromiseState.PENDING;
    }

    @Override
    public boolean isResolved() {
        return state == PromiseState.RESOLVED;
    }

    @Override
    public boolean isRejected() {
        return state == PromiseState.REJECTED;
    }

    /**
     * Locked so the read pairs with the write of failure in reject.
     */
    @Override
    public F getFailure() {
        synchronized (this) {
            return failure;
        }
    }

    @Override
    public boolean isCanceled() {
        return state == PromiseState.CANCELED;
    }

    private void waitWhilePending(boolean allowInterrupt, long timeout) throws InterruptedException {
        // The start time is taken once, so repeated wakeups, spurious ones included, share one
        // deadline. Example: with a 1000 ms timeout, a wakeup after 400 ms leaves a 600 ms wait.
        long startTs = System.currentTimeMillis();
        boolean interrupted = false;
        synchronized (this) {
          try {
            while (isPending()) {
                try {
                    // A timeout of 0 or below waits until the state changes, with no deadline.
                    if (timeout <= 0) {
                        wait();
                    } else {
                        long waitTime = timeout - (System.currentTimeMillis() - startTs);
                        if (waitTime > 0) {
                            wait(waitTime);
                        } else {
                            // Returning while still pending lets the caller detect the timeout by
                            // checking isPending.
                            return;
                        }
                    }
                } catch (InterruptedException e) {
                    // The interrupt flag is restored; the exception propagates only when
                    // allowInterrupt is set. Otherwise the flag is restored once the wait ends,
                    // so wait() does not throw again at once and spin.
                    if (allowInterrupt) {
                        Thread.currentThread().interrupt();
                        throw e;
                    }
                    interrupted = true;
                }
            }
          } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
          }
        }
    }

    /**
     * Each dispatch builds a new Runnable, so the listener's arguments are fixed at the moment of
     * dispatch.
     */
    private void notifyCompletion(CompletionListener<? super D, ? super F> listener,
                                  int state, D result, F failure) {
        mExecutor.execute(new ProgressNotifier(this, listener, state, result, failure));
    }

    private void notifyCancel(OnCancelListener listener) {
        mExecutor.execute(new CancelNotifier(this, listener));
    }

    private void notifySuccess(ValueCallback2<? super D> listener, D done) {
        mExecutor.execute(new SuccessNotifier(this, listener, done));
    }

    private void notifyFailure(ErrorCallback<? super F> listener, F fail) {
        // Every caller already holds this monitor, so taking it again re-enters without blocking.
        synchronized (this) {
            mExecutor.execute(new FailureNotifier(this, listener, fail));
        }
    }

    /**
     * Runs under the monitor from resolve. Success listeners are dispatched first, then completion
     * listeners, each in the order they were added.
     */
    private void notifyResolved(D result) {
        for (ValueCallback2<? super D> successListener : successListeners) {
            notifySuccess(successListener, result);
        }
        for (CompletionListener<? super D, ? super F> completionListener : completionListeners) {
            notifyCompletion(completionListener, PromiseState.RESOLVED, result, null);
        }
        clearListeners();
    }

    /**
     * Called from cancel after the monitor is released; no listener is queued meanwhile, because
     * the add methods only queue while pending.
     */
    private void notifyCancelled() {
        for (OnCancelListener cancelListener : cancelListeners) {
            notifyCancel(cancelListener);
        }
        for (CompletionListener<? super D, ? super F> completionListener : completionListeners) {
            notifyCompletion(completionListener, PromiseState.CANCELED, null, null);
        }
        clearListeners();
    }

    /**
     * Runs from reject, which already holds the monitor.
     */
    private void notifyRejected(F e) {
        synchronized (this) {
            for (ErrorCallback<? super F> errorListener : failureListeners) {
                notifyFailure(errorListener, e);
            }
            for (CompletionListener<? super D, ? super F> completionListener : completionListeners) {
                notifyCompletion(completionListener, PromiseState.REJECTED, null, e);
            }
            clearListeners();
        }
    }

    /**
     * Emptying the lists drops the references to listeners, and to what they capture, once no
     * further call can reach them.
     */
    private void clearListeners() {
        successListeners.clear();
        failureListeners.clear();
        cancelListeners.clear();
        completionListeners.clear();
        onFinished();
    }

}

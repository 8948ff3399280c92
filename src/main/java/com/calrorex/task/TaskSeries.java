/*
 * Runs appended tasks one after another and exposes one promise for the whole series. start
 * launches the first task, and a step callback chains each success into the next. Any task failure
 * rejects the series promise. Cancelling either the series or its promise cancels the running
 * task. Fields shared with the step callback are guarded by the series' own monitor, and tasks can
 * be appended only before start.
 */
package com.calrorex.task;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 异步任务序列。按追加顺序依次执行任务，前一个任务成功后再启动下一个。
 *
 * @param <F> 出现错误抛出的异常类型
 */
public class TaskSeries<F extends Throwable> {

    /**
     * Tasks in run order; once started, the running task is at currentIndex - 1.
     */
    final LinkedList<BaseTask<?, ? extends F>> tasks = new LinkedList<>();
    /**
     * Successful results in task order, appended by the step callback.
     */
    final LinkedList<Object> results = new LinkedList<>();
    final TaskPromise<Void, F> promise;
    final FailureCallback failureHandler = new FailureCallback();

    /**
     * Index of the next task to start; after start it is 1.
     */
    int currentIndex;
    /**
     * Cached read-only view of results, reset whenever a result is added.
     */
    List<Object> cachedResults;

    /**
     * Cleared once the series resolves, fails or is cancelled, so later cancel calls return false.
     */
    boolean cancelable = true;
    volatile boolean canceled;

    /**
     * Volatile so append can check it without taking the lock.
     */
    private volatile boolean started;

    public TaskSeries() {
        this(new Handler(Looper.getMainLooper()));
    }

    public TaskSeries(Handler handler) {
        promise = new TaskPromise<>(handler);
        setupCancellation();
    }

    public TaskSeries(Executor executor) {
        promise = new TaskPromise<>(executor);
        setupCancellation();
    }

    private void setupCancellation() {
        // Cancelling the series promise from outside cancels the series as well.
        promise.addCancelListener(new CancelPropagator2<>(this));
    }

    public void append(BaseTask<?, ? extends F> task) {
        if (started) {
            throw new IllegalStateException("Async task series already started.");
        }
        synchronized (this) {
            tasks.add(task);
        }
    }

    public Promise<Void, F> getPromise() {
        return promise.getPromise();
    }

    public int getTaskCount() {
        synchronized (this) {
            return tasks.size();
        }
    }

    public List<Object> getResults() {
        synchronized (this) {
            if (cachedResults != null) {
                return cachedResults;
            }

            // The view wraps the live list, so it also shows results added later.
            cachedResults = Collections.unmodifiableList(results);
            return cachedResults;
        }
    }

    public boolean cancel() {
        synchronized (this) {
            // Cancel succeeds only while the series is running; before start, or after it resolves
            // or fails, it returns false.
            if (!cancelable || !started) {
                return false;
            }
            cancelable = false;
            canceled = true;
            // The running task sits at currentIndex - 1. For example, while the second task runs
            // currentIndex is 2, so index 1 is cancelled.
            tasks.get(currentIndex - 1).cancel();
            // This fires the cancel propagator, which calls cancel again and gets false because
            // cancelable is already cleared.
            promise.cancel();
            return true;
        }
    }

    public <D> boolean deliver(D data) {
        synchronized (this) {
            if (started) {
                // Delivered data resolves the running task, whose success listener then advances
                // the series.
                int pendingIndex = currentIndex - 1;
                if (pendingIndex < tasks.size()) {
                    ((BaseTask<D, F>) tasks.get(pendingIndex)).resolve(data);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Rejecting the running task reaches the failure handler, which rejects the whole series.
     */
    public <TF extends F> boolean deliverError(TF throwable) {
        synchronized (this) {
            if (started) {
                int pendingIndex = currentIndex - 1;
                if (pendingIndex < tasks.size()) {
                    ((BaseTask<Object, TF>) tasks.get(pendingIndex)).reject(throwable);
                    return true;
                }
            }
            return false;
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean start() {
        synchronized (this) {
            if (started) {
                return false;
            }

            // An empty series throws instead of resolving immediately.
            if (tasks.isEmpty()) {
                throw new IllegalStateException("No task appended.");
            }

            started = true;
            // Takes index 0 and leaves currentIndex at 1.
            BaseTask<?, ? extends F> firstTask = tasks.get(currentIndex++);
            firstTask.getPromise().addSuccessListener(new StepCallback(this))
                    .addFailureListener(failureHandler);
            firstTask.start();

            return true;
        }
    }

    /**
     * Shared by every task, so any single failure rejects the series promise and blocks later
     * cancels.
     */
    class FailureCallback implements ErrorCallback<F> {
        @Override
        public void onError(F throwable) {
            fail(throwable);
        }

        public void fail(F throwable) {
            // Holds the series lock so the rejection cannot interleave with a step advancing or
            // with cancel.
            synchronized (TaskSeries.this) {
                cancelable = false;
                promise.reject(throwable);
            }
        }
    }
}

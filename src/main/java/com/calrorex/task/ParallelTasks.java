/*
 * Runs a keyed set of BaseTasks together and gathers each task's value or failure behind one
 * result promise. Tasks are added with putTask before start. start attaches a success and a
 * failure listener to each task and then starts it. Every outcome reaches complete, which stores
 * it, reports it as a progress entry and settles the group promise once all tasks have reported
 * or, with cancelOnFailure, at the first failure. The instance monitor guards tasks, results and
 * acceptingResults.
 */
package com.calrorex.task;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ParallelTasks<F extends Throwable> {
    /**
     * Cleared once the group is settled or cancelled; from then on complete ignores any outcome
     * that arrives.
     */
    private boolean acceptingResults = true;

    /**
     * Resolved with null when all tasks have reported and rejected with the first failure under
     * cancelOnFailure; it emits one progress entry, task id and outcome, per task.
     */
    private final TaskResult<Void, F, Map.Entry<String, DoneOrFail<Object, F>>> parallelResult;

    private final boolean cancelOnFailure;

    private final HashMap<String, BaseTask<?, ? extends F>> tasks = new HashMap<>();
    private final HashMap<String, DoneOrFail<Object, F>> results = new HashMap<>();
    /**
     * Cached unmodifiable wrapper over results, built lazily by getResults and dropped each time
     * complete adds a result.
     */
    private Map<String, DoneOrFail<Object, F>> resultView;

    private volatile boolean started;
    private volatile boolean canceled;

    public ParallelTasks() {
        this(new Handler(Looper.getMainLooper()));
    }

    public ParallelTasks(Handler handler) {
        this(handler, false);
    }

    public ParallelTasks(Handler handler, boolean cancelOnFailure) {
        this.parallelResult = new TaskResult<>(handler);
        this.cancelOnFailure = cancelOnFailure;
        registerCancelCallback();
    }

    public ParallelTasks(Executor executor) {
        this(executor, false);
    }

    public ParallelTasks(Executor executor, boolean cancelOnFailure) {
        this.parallelResult = new TaskResult<>(executor);
        this.cancelOnFailure = cancelOnFailure;
        registerCancelCallback();
    }

    /**
     * Runs under the monitor, so outcomes that arrive on several threads are applied one at a
     * time. Example: with three tasks and cancelOnFailure false, the third outcome recorded,
     * success or failure alike, brings results.size() to 3 and resolves the group with null.
     */
    final void complete(String taskId, Object done, F fail, boolean isDone) {
        synchronized (this) {
            if (acceptingResults) {
                DoneOrFail<Object, F> result = new DoneOrFail<>();

                if (isDone) {
                    result.done = done;
                } else {
                    result.failure = fail;
                }

                resultView = null;
                results.put(taskId, result);
                parallelResult.notifyProgress(new AbstractMap.SimpleEntry<String, DoneOrFail<Object, F>>(taskId, result));

                // Under cancelOnFailure the first failure calls cancel on every task, including
                // any that have already settled, and rejects the group with this failure; later
                // outcomes are then dropped.
                if (cancelOnFailure && !isDone) {
                    acceptingResults = false;

                    for (BaseTask<?, ? extends F> task : tasks.values()) {
                        task.cancel();
                    }

                    parallelResult.reject(fail);
                } else if (results.size() >= tasks.size()) {
                    acceptingResults = false;
                    parallelResult.resolve(null);
                }
            }
        }
    }

    private void registerCancelCallback() {
        parallelResult.cancelled(new ParallelCancelListener(this));
    }

    /**
     * Each id may be used once, and a repeated id throws IllegalStateException; no task can be
     * added after start.
     */
    public void putTask(String taskId, BaseTask<?, ? extends F> task) {
        if (started) {
            throw new IllegalStateException("Async task parallel already started.");
        }

        synchronized (this) {
            if (tasks.put(taskId, task) != null) {
                throw new IllegalStateException("Task with the key already putted.");
            }
        }
    }

    public int getTaskCount() {
        synchronized (this) {
            return tasks.size();
        }
    }

    public Map<String, DoneOrFail<Object, F>> getResults() {
        synchronized (this) {
            if (resultView != null) {
                return resultView;
            }

            // The wrapper reads through to results, so a caller that holds it sees outcomes
            // recorded later without calling again.
            resultView = Collections.unmodifiableMap(results);
            return resultView;
        }
    }

    public ChainablePromise<Void, F, Map.Entry<String, DoneOrFail<Object, F>>> getResultPromise() {
        return parallelResult.chainablePromise();
    }

    public boolean cancel() {
        synchronized (this) {
            // Only a started group that is still waiting for results can be cancelled.
            // acceptingResults is cleared first, so a call that comes back in through the group's
            // own cancel listener returns false and does not repeat the work.
            if (acceptingResults && started) {
                acceptingResults = false;
                canceled = true;

                for (BaseTask<?, ? extends F> task : tasks.values()) {
                    task.cancel();
                }
                parallelResult.cancel();

                return true;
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

            // An empty group throws, because with no task nothing would ever call complete to
            // settle the result.
            if (tasks.isEmpty()) {
                throw new IllegalStateException("No task putted.");
            }

            started = true;

            for (Map.Entry<String, BaseTask<?, ? extends F>> entry : tasks.entrySet()) {
                BaseTask<?, ? extends F> task = entry.getValue();

                // Listeners are attached before the task starts. The held monitor makes any
                // complete call from another thread wait until every task has been started.
                task.getPromise()
                        .addSuccessListener(new ParallelSuccessListener(this, entry))
                        .addFailureListener(new ParallelFailureListener(this, entry));

                task.start();
            }
        }

        return true;
    }

    /**
     * Outcome of one task: done holds the value on success, failure holds the error on failure.
     */
    public static class DoneOrFail<D, F> {

        private D done;
        private F failure;

        private DoneOrFail() {
        }

        public D getDone() {
            return done;
        }

        public boolean hasFailure() {
            return failure != null;
        }

        public F getFailure() {
            return failure;
        }

        /**
         * Tests done against null, so a task resolved with null reports neither isDone nor
         * hasFailure.
         */
        public boolean isDone() {
            return done != null;
        }

        @Override
        public String toString() {
            return "DoneOrFail{" +
                    "done=" + done +
                    ", fail=" + failure +
                    '}';
        }
    }
}

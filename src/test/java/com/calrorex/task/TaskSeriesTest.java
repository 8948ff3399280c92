/*
 * Tests composite tasks. TaskSeries starts appended tasks one after another and collects their
 * values. ParallelTasks runs keyed tasks and reports each outcome, optionally failing fast.
 * PromiseTask takes its outcome from a promise it creates. StepTask logs each start and records
 * onCancel so the tests can see what ran. Every task uses SyncExecutor, so start runs the whole
 * chain inline and outcomes can be checked as soon as it returns.
 */
package com.calrorex.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TaskSeriesTest {

    /**
     * Settles at once from onStart with the given outcome, or stays running when both are null.
     */
    static class StepTask extends BaseTask<String, Exception> {
        /**
         * The log is shared by every step of a test, so its order shows the order of starts across
         * tasks.
         */
        final List<String> log;
        final String value;
        final Exception error;
        /**
         * Set only by onCancel and read by the tests to confirm a cancel reached the running task.
         */
        boolean cancelled;

        StepTask(List<String> log, String value, Exception error) {
            super(new SyncExecutor());
            this.log = log;
            this.value = value;
            this.error = error;
        }

        @Override
        protected void onStart() {
            // The start is logged even when value is null, as "start null".
            log.add("start " + value);
            // The error is checked first. The step ("c", boom) logs "start c" and then rejects,
            // even though it has a value.
            if (error != null) {
                reject(error);
            } else if (value != null) {
                resolve(value);
            }
        }

        @Override
        protected void onCancel() {
            cancelled = true;
        }
    }

    @Test
    public void seriesRunsInOrderAndStopsAtTheFirstFailure() {
        List<String> log = new ArrayList<>();
        TaskSeries<Exception> series = new TaskSeries<>(new SyncExecutor());
        series.append(new StepTask(log, "a", null));
        series.append(new StepTask(log, "b", null));
        series.start();
        // Both steps resolve inside onStart, so the series promise is already resolved when start
        // returns.
        assertTrue(series.getPromise().isResolved());
        assertEquals(List.of("start a", "start b"), log);
        // Results come back in append order, one per step.
        assertEquals(List.of("a", "b"), series.getResults());

        Exception boom = new Exception("boom");
        TaskSeries<Exception> failing = new TaskSeries<>(new SyncExecutor());
        failing.append(new StepTask(log, "c", boom));
        failing.append(new StepTask(log, "d", null));
        failing.start();
        // The series fails with the exact exception of its first failing step.
        assertEquals(boom, failing.getPromise().getFailure());
        // The step after the failure is never started, so "start d" is missing from the log.
        assertFalse(log.contains("start d"));
    }

    @Test
    public void cancellingTheSeriesCancelsTheRunningTaskAndItsPromise() {
        List<String> log = new ArrayList<>();
        TaskSeries<Exception> series = new TaskSeries<>(new SyncExecutor());
        // A step built with two nulls never settles, so the series stays on it.
        StepTask waiting = new StepTask(log, null, null);
        series.append(waiting);
        series.start();

        // cancel returns true while a step is still running. It calls that step's onCancel and
        // cancels the series promise.
        assertTrue(series.cancel());
        assertTrue(waiting.cancelled);
        assertTrue(series.getPromise().isCanceled());
    }

    @Test
    public void seriesTaskSettledFromOutside() {
        TaskSeries<Exception> series = new TaskSeries<>(new SyncExecutor());
        series.append(new StepTask(new ArrayList<>(), null, null));
        series.start();
        // deliver settles the step the series is waiting on, from outside it. Its value "outside"
        // becomes that step's result and finishes the one-step series.
        assertTrue(series.deliver("outside"));
        assertEquals(List.of("outside"), series.getResults());
        assertTrue(series.getPromise().isResolved());
    }

    @Test
    public void parallelTasksReportEachResultAndFailFastWhenAsked() {
        List<String> log = new ArrayList<>();
        // Without fail-fast, both tasks run to their own outcome and each is kept in the results
        // map under its key.
        ParallelTasks<Exception> all = new ParallelTasks<>(new SyncExecutor());
        all.putTask("x", new StepTask(log, "1", null));
        all.putTask("y", new StepTask(log, null, new Exception("no")));
        List<String> reported = new ArrayList<>();
        // The progress listener gets one entry per finished task, so with x resolving and y
        // failing it records 2. The result promise still resolves despite y's failure.
        all.getResultPromise().addProgressListener(e -> reported.add(e.getKey()));
        all.start();

        Map<String, ParallelTasks.DoneOrFail<Object, Exception>> results = all.getResults();
        assertEquals("1", results.get("x").getDone());
        assertEquals("no", results.get("y").getFailure().getMessage());
        assertTrue(all.getResultPromise().isResolved());
        assertEquals(2, reported.size());

        // With fail-fast set by the second argument, b's rejection fails the whole result with
        // "stop" while a is still pending.
        ParallelTasks<Exception> failFast = new ParallelTasks<>(new SyncExecutor(), true);
        StepTask slow = new StepTask(log, null, null);
        failFast.putTask("a", slow);
        failFast.putTask("b", new StepTask(log, null, new Exception("stop")));
        failFast.start();
        assertEquals("stop", failFast.getResultPromise().getFailure().getMessage());
    }

    @Test
    public void cancellingParallelTasksCancelsTasksAndTheirPromise() {
        ParallelTasks<Exception> parallel = new ParallelTasks<>(new SyncExecutor());
        StepTask running = new StepTask(new ArrayList<>(), null, null);
        parallel.putTask("only", running);
        parallel.start();

        // Cancelling returns true while a task is pending, reaches that task's onCancel and
        // cancels the result promise.
        assertTrue(parallel.cancel());
        assertTrue(running.cancelled);
        assertTrue(parallel.getResultPromise().isCanceled());
    }

    @Test
    public void promiseTaskAdoptsItsInnerPromise() throws Exception {
        TaskPromise<String, Exception> inner = new TaskPromise<>(new SyncExecutor());
        // The task's promise follows whatever createPromise returns. Resolving inner after start
        // resolves the task.
        PromiseTask<String, Exception> task = new PromiseTask<String, Exception>(new SyncExecutor()) {
            @Override
            protected Promise<String, Exception> createPromise() {
                return inner;
            }
        };
        task.start();
        inner.resolve("inner");
        assertTrue(task.getPromise().isResolved());

        TaskPromise<String, Exception> inner2 = new TaskPromise<>(new SyncExecutor());
        PromiseTask<String, Exception> cancelled = new PromiseTask<String, Exception>(new SyncExecutor()) {
            @Override
            protected Promise<String, Exception> createPromise() {
                return inner2;
            }
        };
        cancelled.start();
        // Cancelling the task cancels the inner promise it adopted.
        cancelled.cancel();
        assertTrue(inner2.isCanceled());
    }
}

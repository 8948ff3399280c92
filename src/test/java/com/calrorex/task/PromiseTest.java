/*
 * Covers TaskPromise and the mapping helpers in PromiseChains and Promises. A promise settles
 * once, and later resolve, reject or cancel calls return false. With the no-argument constructor,
 * listeners stay queued until the main looper is idled. With SyncExecutor or DirectExecutor they
 * run inline, so settling and asserting happen on one thread. Mapped promises pass on value, error
 * and, for progress promises, progress from their source, and a cancel travels both from the
 * mapped promise to the source and the other way.
 */
package com.calrorex.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class PromiseTest {

    @Test
    public void settlesOnceAndNotifiesThroughTheMainLooper() throws Exception {
        TaskPromise<String, Exception> promise = new TaskPromise<>();
        List<String> calls = new ArrayList<>();
        // The three add methods chain, and each returns the same promise.
        promise.addSuccessListener(v -> calls.add("done " + v))
                .addFailureListener(e -> calls.add("fail"))
                .addCompletionListener((state, result, error) -> calls.add("state " + state));

        // The first settle wins. The reject and cancel after it return false and change nothing,
        // and no listener has run yet because delivery waits for the main looper.
        assertTrue(promise.resolve("a"));
        assertFalse(promise.reject(new Exception()));
        assertFalse(promise.cancel());
        assertTrue(calls.isEmpty());

        ShadowLooper.idleMainLooper();
        // After idling, the success listener has run before the completion listener, and the
        // completion listener got RESOLVED. The failure listener never ran.
        assertEquals(List.of("done a", "state " + PromiseState.RESOLVED), calls);
        // The promise is already resolved, so the timed get returns "a" at once instead of waiting
        // up to a second.
        assertEquals("a", promise.get(1, TimeUnit.SECONDS));
    }

    @Test
    public void blockingReadsReportFailureCancelAndTimeout() {
        // A rejected promise's get rethrows the very exception passed to reject, which is why
        // equality with error holds.
        TaskPromise<String, Exception> failed = new TaskPromise<>(new SyncExecutor());
        Exception error = new Exception("x");
        failed.reject(error);
        try {
            failed.get();
            fail();
        } catch (Exception e) {
            assertEquals(error, e);
        }

        TaskPromise<String, Exception> canceled = new TaskPromise<>(new SyncExecutor());
        // get on a cancelled promise throws TaskException. Any other exception type reaches the
        // second catch and fails.
        canceled.cancel();
        try {
            canceled.get();
            fail();
        } catch (TaskException expected) {
        } catch (Exception e) {
            fail();
        }

        try {
            // The promise is never settled, so the 10 ms bound runs out and get throws
            // TimeoutException.
            new TaskPromise<String, Exception>(new SyncExecutor()).get(10, TimeUnit.MILLISECONDS);
            fail();
        } catch (TimeoutException expected) {
        } catch (Exception e) {
            fail();
        }
    }

    @Test
    public void chainsMapValuesErrorsAndForwardCancel() throws Exception {
        TaskPromise<Integer, Exception> source = new TaskPromise<>(new SyncExecutor());
        // The mapping runs when the source resolves: 7 becomes "#7".
        Promise<String, Exception> mapped = PromiseChains.mapResult(source, v -> "#" + v);
        source.resolve(7);
        assertEquals("#7", mapped.get());

        TaskPromise<Integer, Exception> failing = new TaskPromise<>(new SyncExecutor());
        // mapError keeps the message and changes the type. "boom" comes back as an
        // IllegalStateException through getFailure.
        Promise<Integer, IllegalStateException> mappedError = PromiseChains.mapError(failing,
                e -> new IllegalStateException(e.getMessage()));
        failing.reject(new Exception("boom"));
        assertEquals("boom", mappedError.getFailure().getMessage());

        TaskPromise<Integer, Exception> cancelled = new TaskPromise<>(new SyncExecutor());
        // Cancelling the mapped promise reaches back and cancels its source.
        PromiseChains.mapResult(cancelled, v -> v).cancel();
        assertTrue(cancelled.isCanceled());

        TaskPromise<Integer, Exception> cancelledSource = new TaskPromise<>(new SyncExecutor());
        Promise<Integer, Exception> follower = PromiseChains.mapResult(cancelledSource, v -> v);
        // Here the cancel goes the other way, and the follower ends up cancelled too.
        cancelledSource.cancel();
        assertTrue(follower.isCanceled());
    }

    /** The mapped promise cancelled on one thread while the source resolves inline on another: both finish. */
    @Test
    public void cancelAndResolveOnTwoThreadsDoNotDeadlock() throws Exception {
        TaskPromise<Integer, Exception> source = new TaskPromise<>(new SyncExecutor());
        Thread[] canceller = new Thread[1];
        // runs under the source's lock, before the mapping: lets the canceller run until it waits for that lock
        source.addSuccessListener(v -> {
            // The canceller is started from inside resolve, while the resolve is still in
            // progress.
            canceller[0].start();
            // The loop ends on BLOCKED or once the thread has finished, so it cannot spin forever
            // if cancel completes without waiting.
            while (canceller[0].isAlive() && canceller[0].getState() != Thread.State.BLOCKED) {
                Thread.yield();
            }
        });
        Promise<Integer, Exception> mapped = PromiseChains.mapResult(source, v -> v);
        // The slot is filled before the resolver starts, so the listener never reads a null
        // thread.
        canceller[0] = new Thread(mapped::cancel);
        // Both threads are daemons, so a deadlocked pair does not keep the JVM alive once the
        // bounded joins give up.
        canceller[0].setDaemon(true);
        Thread resolver = new Thread(() -> source.resolve(1));
        resolver.setDaemon(true);

        resolver.start();
        // The joins are bounded at 5 seconds each. The isAlive checks after them turn a hang into
        // a failed assertion instead of a stuck test.
        resolver.join(5000);
        canceller[0].join(5000);

        assertFalse(resolver.isAlive());
        assertFalse(canceller[0].isAlive());
    }

    @Test
    public void progressPromisesMapAllThreeChannelsAndCancelBothWays() throws Exception {
        // TaskResult adds a progress channel to the promise, and DirectExecutor delivers every
        // notification inline.
        TaskResult<Integer, Exception, Integer> source = new TaskResult<>(new DirectExecutor());
        ChainablePromise<String, Exception, String> mapped =
                Promises.mapResultAndProgress(source, v -> "r" + v, p -> "p" + p);
        List<String> progress = new ArrayList<>();
        mapped.addProgressListener(progress::add);

        source.notifyProgress(1);
        source.notifyProgress(2);
        source.resolve(3);
        assertEquals(List.of("p1", "p2"), progress);
        assertEquals("r3", mapped.get());
        // Once the source is resolved, notifyProgress returns false and the listener gets nothing
        // more.
        assertFalse(source.notifyProgress(4));

        TaskResult<Integer, Exception, Integer> thrown = new TaskResult<>(new DirectExecutor());
        // A mapping function that throws rejects the mapped promise with the thrown exception.
        // Resolving with 1 gives the failure "bad 1".
        ChainablePromise<Integer, Exception, Integer> rejected = Promises.mapResult(thrown, v -> {
            throw new Exception("bad " + v);
        });
        thrown.resolve(1);
        assertEquals("bad 1", rejected.getFailure().getMessage());

        TaskResult<Integer, Exception, Integer> cancelSource = new TaskResult<>(new DirectExecutor());
        // A cancel from a progress-only mapping also reaches the source.
        Promises.mapProgress(cancelSource, p -> p).cancel();
        assertTrue(cancelSource.isCanceled());

        TaskResult<Integer, Exception, Integer> cancelledSource = new TaskResult<>(new DirectExecutor());
        // Cancelling the source cancels an error mapping as well, even though no error ever
        // occurred.
        ChainablePromise<Integer, Exception, Integer> follower = Promises.mapError(cancelledSource, e -> e);
        cancelledSource.cancel();
        assertTrue(follower.isCanceled());
    }
}

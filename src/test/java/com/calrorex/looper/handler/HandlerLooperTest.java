/*
 * Checks that HandlerLooper runs posted tasks in order on its own thread, runs delayed tasks once
 * Robolectric's clock reaches them unless they were cancelled, and that quitSafely finishes queued
 * tasks, drops pending delayed ones, ends the thread and then refuses new posts.
 */
package com.calrorex.looper.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrorex.looper.Cancelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HandlerLooperTest {

    @Test
    public void runsTasksInOrderOnItsOwnThreadAndCancelsDelayedOnes() throws Exception {
        HandlerLooper looper = new HandlerLooper();
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);

        // This task is cancelled before the clock moves, so it must never run.
        Cancelable canceled = looper.postDelayed(() -> ran.add("canceled"), 50, TimeUnit.MILLISECONDS);
        looper.postDelayed(() -> { ran.add("delayed"); done.countDown(); }, 100, TimeUnit.MILLISECONDS);
        // Records whether the task runs on the looper's own thread.
        looper.post(() -> ran.add("first:" + looper.isLooperThread(Thread.currentThread())));
        looper.post(() -> ran.add("second"));
        canceled.cancel();
        // Moving the clock 200 ms past both delays makes the 100 ms task due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(3, ran.size());
        assertEquals("first:true", ran.get(0));
        assertEquals("second", ran.get(1));
        assertEquals("delayed", ran.get(2));
        // The test thread itself is not the looper thread.
        assertFalse(looper.isLooperThread(Thread.currentThread()));
    }

    @Test
    public void quitSafelyRunsQueuedTasksDropsDelayedOnesAndRejectsNewOnes() throws Exception {
        HandlerLooper looper = new HandlerLooper();
        List<String> ran = new CopyOnWriteArrayList<>();
        looper.postDelayed(() -> ran.add("delayed"), 200, TimeUnit.MILLISECONDS);
        looper.post(() -> ran.add("queued"));
        // The quit comes after both posts: the plain post still runs, while the task due in 200 ms
        // is dropped.
        looper.quitSafely();

        // handlerThread is readable from this package; the timed join keeps the test from hanging
        // if the thread never ends.
        looper.handlerThread.join(5000);
        assertFalse(looper.handlerThread.isAlive());
        assertEquals(1, ran.size());
        assertEquals("queued", ran.get(0));
        try {
            // Any post after quit must throw RejectedExecutionException.
            looper.post(() -> ran.add("late"));
            throw new AssertionError("post after quit was accepted");
        } catch (RejectedExecutionException expected) {
            // a quit looper takes no more tasks
        }
    }
}

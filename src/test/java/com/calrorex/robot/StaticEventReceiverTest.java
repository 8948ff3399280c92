/*
 * Checks that a StaticEventReceiver service started with an intent carrying a ParcelEvent sends
 * each event either to the method whose EventAction matches the event's action or to onReceive,
 * and that it stops itself afterwards. MasterHost is started first. The service is built with
 * Robolectric and given start commands, and the main looper is idled so queued work runs before
 * the shared received list is read.
 */
package com.calrorex.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calrorex.event.EventAction;
import com.calrorex.event.EventReceiver;
import com.calrorex.event.StaticEventReceiver;
import com.calrorex.master.transport.message.IntentExtras;
import com.calrorex.master.transport.message.parcel.ParcelEvent;
import com.calrorex.master.transport.message.parcel.ParcelEventConfig;
import com.calrorex.transport.message.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An app's manifest-declared receiver started by the master with an event.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticEventReceiverTest {

    public static class WaveReceiver extends StaticEventReceiver {

        /**
         * The list is static, so every WaveReceiver instance writes to it. A CopyOnWriteArrayList
         * takes adds from any thread and can be read by the test thread afterwards.
         */
        static final List<String> received = new CopyOnWriteArrayList<>();

        /**
         * Only the WAVE action lands here. NOD has no annotated method, so it falls through to
         * onReceive and yields the "other" entry.
         */
        @EventAction(action = "demo.event.WAVE")
        public void onWave(EventReceiver receiver, Event event) {
            received.add("wave " + event.getAction());
        }

        @Override
        public void onReceive(EventReceiver receiver, Event event) {
            received.add("other " + event.getAction());
        }
    }

    @Test
    public void eventRunsItsActionMethodOrOnReceive() throws Exception {
        MasterHost.start();
        ServiceController<WaveReceiver> receiver = Robolectric.buildService(WaveReceiver.class).create();

        // The two start ids, 1 and 2, are distinct, and both commands go to the same instance
        // before anything is checked.
        receiver.withIntent(eventIntent("demo.event.WAVE")).startCommand(0, 1);
        receiver.withIntent(eventIntent("demo.event.NOD")).startCommand(0, 2);
        // Idling the main looper runs whatever the two start commands queued, so both entries
        // exist before the assertion compares them in send order.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("wave demo.event.WAVE", "other demo.event.NOD"), WaveReceiver.received);
        // isStoppedBySelf is only true if the service called stopSelf itself. A service that
        // stayed running after handling its events would fail here.
        assertTrue(shadowOf(receiver.get()).isStoppedBySelf());

        // an event only onReceive takes stops the receiver too
        ServiceController<WaveReceiver> other = Robolectric.buildService(WaveReceiver.class).create();
        // This is a fresh instance given only the NOD event, so the self-stop here can only come
        // from the onReceive path.
        other.withIntent(eventIntent("demo.event.NOD")).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(other.get()).isStoppedBySelf());
    }

    /**
     * The event is placed under IntentExtras.EVENT_EXTRA, the key the receiver reads it from.
     * ParcelEventConfig is built with false as it stands.
     */
    private static Intent eventIntent(String action) {
        return new Intent().putExtra(IntentExtras.EVENT_EXTRA,
                new ParcelEvent(new ParcelEventConfig(false), action));
    }
}

/*
 * Checks that dispatched events reach only the listeners registered for their tag, and only once
 * the main looper runs. Unregistering stops delivery for all of a listener's tags.
 */
package com.calrorex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    @Test
    public void taggedEventsReachTheirListenersOnTheMainThread() {
        List<String> received = new ArrayList<>();
        EventListener listener = (tag, params) -> received.add(tag + "=" + params.get("k"));
        EventManager.getInstance().register(listener, java.util.Arrays.asList("on", "off"));

        EventDispatcherImpl.getInstance().dispatch("on", Collections.singletonMap("k", "1"));
        EventDispatcherImpl.getInstance().dispatch("nobody", Collections.singletonMap("k", "2"));
        // Dispatch only posts to the main looper, so nothing has arrived yet; "nobody" has no
        // listener and is dropped.
        assertTrue(received.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("on=1"), received);

        EventManager.getInstance().unregister(listener);
        EventDispatcherImpl.getInstance().dispatch("off", Collections.singletonMap("k", "3"));
        ShadowLooper.idleMainLooper();
        // The count stays at 1, so "off" reached no one after unregister.
        assertEquals(1, received.size());
    }
}

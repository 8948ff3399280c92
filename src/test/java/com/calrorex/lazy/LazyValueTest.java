/*
 * Checks that LazyValue runs its supplier once and reuses the result until clear(), and that a
 * null result is stored only when the second constructor argument is true.
 */
package com.calrorex.lazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class LazyValueTest {

    @Test
    public void computesOnceUntilCleared() {
        AtomicInteger calls = new AtomicInteger();
        LazyValue<String> value = new LazyValue<>(() -> "v" + calls.incrementAndGet());

        assertEquals("v1", value.get());
        assertEquals("v1", value.get());
        value.clear();
        assertEquals("v2", value.get());
    }

    @Test
    public void nullIsRecomputedUnlessCached() {
        AtomicInteger calls = new AtomicInteger();
        // Without that flag, null counts as not computed, so each get calls the supplier again:
        // two calls.
        LazyValue<String> plain = new LazyValue<>(() -> { calls.incrementAndGet(); return null; });
        assertNull(plain.get());
        assertNull(plain.get());
        assertEquals(2, calls.get());

        LazyValue<String> cached = new LazyValue<>(() -> { calls.incrementAndGet(); return null; }, true);
        cached.get();
        cached.get();
        // With the flag set, two gets add just one call, taking the counter from 2 to 3.
        assertEquals(3, calls.get());
    }
}

/*
 * Checks that the factory gives one session per set of item names regardless of their order, and
 * that it builds each item from the group "motion" and the prefix "arm.".
 */
package com.calrorex.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;


import org.junit.Test;

import java.util.Arrays;

public class CompetingSessionFactoryTest {

    @Test
    public void sameItemsInAnyOrderShareOneSession() {
        CompetingSessionFactory factory = new CompetingSessionFactory("motion", "arm.");
        CompetingSession session = factory.obtainSession(Arrays.asList("left", "right"));

        assertSame(session, factory.obtainSession(Arrays.asList("right", "left")));
        assertNotSame(session, factory.obtainSession(Arrays.asList("left")));
        // The items keep the left, right order of the first call that created the session.
        assertEquals(Arrays.asList(new CompetingItem("motion", "arm.left"),
                new CompetingItem("motion", "arm.right")), session.getCompetingItems());
    }
}

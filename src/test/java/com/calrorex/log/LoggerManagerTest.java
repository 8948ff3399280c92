/*
 * Checks that framework loggers carry an "FW|" tag prefix and let only warnings and errors reach
 * Android's log, and that the global logger uses the tag and factory it was configured with.
 */
package com.calrorex.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.calrorex.log.android.AndroidLoggerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerManagerTest {

    @Test
    public void frameworkLoggersAreTaggedAndKeepOnlyWarningsAndErrors() {
        Logger logger = LoggerManager.getLogger("Motion");
        assertEquals("FW|Motion", logger.getTag());

        logger.debug("hidden %d", 1);
        logger.info("hidden");
        // "%%" is the format escape for a literal percent sign, giving "disk 90%". debug and info
        // produce nothing, so only two entries are logged.
        logger.warn("disk %d%%", 90);
        logger.error(new IllegalStateException("x"), "failed %s", "call");

        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("FW|Motion");
        assertEquals(2, items.size());
        assertEquals(Log.WARN, items.get(0).type);
        assertEquals("disk 90%", items.get(0).msg);
        // The message is formatted from its arguments; the exception does not change the message
        // text.
        assertEquals("failed call", items.get(1).msg);
    }

    @Test
    public void globalLoggerFollowsTheConfiguredFactory() {
        // configure sets both the tag and the factory that ULog uses from then on.
        ULog.configure("App", new AndroidLoggerFactory());
        ULog.warn("w");
        assertEquals("App", ULog.getTag());
        assertEquals(1, ShadowLog.getLogsForTag("App").size());
    }
}

/*
 * Robolectric tests drive the analytics kit through the calls an app makes and check two places:
 * what the collector served by the StubHostRule received, and what is still in the kit's SQLite
 * tables. Each test gets clean static state from setUp, usually starts the kit with start(), then
 * calls settle() or advance() to run work queued on the main looper and the analytics executor.
 * Because advance() moves Robolectric's looper clock, report intervals and heartbeats fire without
 * real waiting. received() reads the collector's side, while strings() and storedEventIds() read
 * the database through the kit's own helper.
 */
package com.calrorex.analytics.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.stubhost.CollectorStub;
import com.alderen.stubhost.StubHostRule;
import com.calrorex.analytics.AnalyticsConfiguration;
import com.calrorex.analytics.AnalyticsDBHelper;
import com.calrorex.analytics.device.DeviceUtils2;
import com.google.gson.JsonObject;
import com.velrerix.blelib.proxy.SCADAHelperProxy;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsKitTest {

    /**
     * As a class rule the stub host starts once before the first test and stops after the last, so
     * all tests share its servers; isolation between tests comes from CollectorStub.clear() in
     * setUp.
     */
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The kit, the db helper and the device id are process-wide; each test is a fresh process.
        setStatic(AnalyticsKit.class, "sInitialized", false);
        // The field names must match the declared fields exactly, or getDeclaredField throws and
        // every test fails in setUp.
        setStatic(AnalyticsKit.class, "sEnabled", false);
        // Only the static references are dropped, not the database file, so a second setUp inside
        // one test still finds the earlier rows, which the session test relies on.
        setStatic(AnalyticsDBHelper.class, "sDBHelper", null);
        setStatic(AnalyticsDBHelper.class, "sSQLiteDatabase", null);
        // With the cached id cleared, the kit has to look the device id up again on its next
        // request.
        setStatic(DeviceUtils2.class, "cachedDeviceId", null);
        // Empties what the collector recorded, so counts such as heartbeats().size() start from
        // zero in each test.
        CollectorStub.clear();
        app = RuntimeEnvironment.getApplication();
    }

    /** The kit started as the app starts it (utils.SCADAHelper.initSCADA). */
    private void start() throws Exception {
        SCADAHelper.initSCADA(app, "1001", false);
        // The configuration singleton outlives a test: drop a user set by an earlier one.
        AnalyticsConfiguration.getInstance().setUserId(null);
        // Settling lets the start-up heartbeat finish before the test acts; the heartbeat test
        // counts on exactly one heartbeat being present before 300 s.
        settle();
    }

    @Test
    public void appStartUpSendsSignedHeartbeatAndTakesTheAppsEvents() throws Exception {
        // This test calls initSCADA directly rather than start(), so no user id is reset.
        SCADAHelper.initSCADA(app, "1001", false);
        settle();
        SCADAHelper.recordEvent("app_launch", Collections.singletonMap("page", "welcome"));
        settle();
        // No interval has passed, so the event must still be in the table and not yet uploaded.
        assertEquals(Collections.singletonList("app_launch"), storedEventIds());

        // Exactly one heartbeat, and it carries the current session id.
        assertEquals(Collections.singletonList(AnalyticsConfiguration.getInstance().getSessionId()),
                CollectorStub.heartbeats());
        assertEquals(0, CollectorStub.refused());
        String deviceId = AnalyticsConfiguration.getInstance().getDeviceId();
        // allMatch also passes on an empty list, so this checks only that no request carried a
        // different device id.
        assertTrue(CollectorStub.deviceIds().stream().allMatch(deviceId::equals));
    }

    @Test
    public void customEventIsStoredThenUploadedAtTheReportIntervalAndDeleted() throws Exception {
        start();
        SCADAHelperProxy.recordEvent("app_launch", Collections.singletonMap("page", "welcome"), "SN-7", "1001");
        settle();
        assertEquals(Collections.singletonList("app_launch"), storedEventIds());

        // Together with advance(1), this pins the report interval at 30 s: nothing has been
        // uploaded at 29 s, and the event is uploaded by 30 s.
        advance(29);
        assertTrue(received("app_launch").isEmpty());
        advance(1);

        // get(0) throws IndexOutOfBoundsException if the upload did not happen.
        JsonObject event = received("app_launch").get(0);
        assertEquals("custom_event", event.get("category").getAsString());
        JsonObject custom = event.getAsJsonObject("customSegmentation");
        // The serial passed to recordEvent ends up under robot_sn, next to the caller's own "page"
        // entry.
        assertEquals("SN-7", custom.get("robot_sn").getAsString());
        assertEquals("welcome", custom.get("page").getAsString());
        assertEquals(AnalyticsConfiguration.getInstance().getSessionId(), event.get("sessionId").getAsString());
        // After an accepted upload the row is gone from the event table.
        assertEquals(Collections.emptyList(), storedEventIds());
    }

    @Test
    public void refusedUploadKeepsTheEvents() throws Exception {
        // the collector holds another key for the app, so it refuses every request
        CollectorStub.addApp("YOUR_APP_ID", "NOT_THE_APP_KEY");
        start();
        SCADAHelperProxy.recordEvent("app_launch", "SN-7", "1001");
        advance(30);

        // A refusal count above zero shows that the kit did try to send; the row is still expected
        // to remain afterwards.
        assertTrue(CollectorStub.refused() > 0);
        assertTrue(received("app_launch").isEmpty());
        assertEquals(Collections.singletonList("app_launch"), storedEventIds());
    }

    @Test
    public void realtimeEventSendsTheQueueAtOnce() throws Exception {
        // Only app_bind_success is marked realtime, so app_front recorded first must wait until
        // the realtime event sends both.
        CollectorStub.setRealtimeEventIds("YOUR_APP_ID", "app_bind_success");
        start();

        // An empty serial is passed.
        SCADAHelperProxy.recordEvent("app_front", "", "1001");
        settle();
        assertTrue(received("app_front").isEmpty());

        SCADAHelperProxy.recordEvent("app_bind_success", "SN-7", "1001");
        settle();
        // Each event arrives exactly once, so the flush sent the waiting app_front together with
        // the realtime event and emptied the table.
        assertEquals(1, received("app_front").size());
        assertEquals(1, received("app_bind_success").size());
        assertEquals(Collections.emptyList(), storedEventIds());
    }

    @Test
    public void activityStartAndStopMakeSessionRowsThatTheNextRunReports() throws Exception {
        start();
        // setup() runs the activity through create, start and resume, which begins a session.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        settle();
        String session = AnalyticsConfiguration.getInstance().getSessionId();
        // session_start goes out at once and leaves the session table.
        assertEquals(session, received("session_start").get(0).get("sessionId").getAsString());

        // Ticks follow the looper clock, the stop adds wall time: only the time since the last tick counts.
        Thread.sleep(1000);
        // Fifteen seconds of looper ticks make up the expected duration, so it must land in
        // [15000, 15800) ms.
        advance(15);
        controller.pause().stop();
        settle();
        assertEquals(Collections.singletonList("session_end " + session),
                strings("SELECT event_id || ' ' || session_id FROM session"));
        long duration = Long.parseLong(strings("SELECT duration FROM session").get(0));
        assertTrue(String.valueOf(duration), duration >= 15000 && duration < 15800);

        // The next run moves the session rows to the event table and reports them.
        setUp();
        start();
        advance(30);
        JsonObject end = received("session_end").get(0);
        assertEquals(session, end.get("sessionId").getAsString());
        // The reported duration must equal the stored value exactly.
        assertEquals(duration, end.get("duration").getAsLong());
        assertEquals("predefined_event", end.get("category").getAsString());
    }

    @Test
    public void sessionRowsOfAVersion5DatabaseAreCleanedMovedAndReported() throws Exception {
        long now = System.currentTimeMillis();
        // The file is created under the name and path the kit opens, so the kit finds an existing
        // database.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("analytics"), null);
        old.execSQL("CREATE TABLE event(id INTEGER PRIMARY KEY AUTOINCREMENT, event_id VARCHAR NOT NULL,"
                + " session_id VARCHAR NOT NULL, user_id VARCHAR NOT NULL, duration INTEGER DEFAULT 0,"
                + " category VARCHAR(32) NOT NULL, recorded_at INTEGER DEFAULT 0, segmentation VARCHAR DEFAULT '',"
                + " custom_segmentation VARCHAR DEFAULT '', version VARCHAR DEFAULT '')");
        old.execSQL("CREATE TABLE activeness(id INTEGER PRIMARY KEY AUTOINCREMENT, event_id VARCHAR NOT NULL,"
                + " user_id VARCHAR DEFAULT '', started_at INTEGER DEFAULT 0, duration INTEGER DEFAULT 0,"
                + " segmentation VARCHAR DEFAULT '', custom_segmentation VARCHAR DEFAULT '', session_id VARCHAR DEFAULT '')");
        String insert = "INSERT INTO activeness(event_id, session_id, started_at, duration) VALUES (?, 'old', ?, ?)";
        // Rows for session 'old': one start and three ends. Two of the ends share started_at, with
        // durations of 15000 and 30000.
        old.execSQL(insert, new Object[]{"session_start", now - 60000, 0});
        old.execSQL(insert, new Object[]{"session_end", now - 60000, 15000});
        old.execSQL(insert, new Object[]{"session_end", now - 60000, 30000});
        // This started_at is a thousand times larger than the others; the recordedAt assertion
        // below expects it to be reported as now - 30000, scaled back down.
        old.execSQL(insert, new Object[]{"session_end", (now - 30000) * 1000, 5000});
        // Version 5 marks the file as the older schema, so opening it should take the upgrade
        // path.
        old.setVersion(5);
        // Closed so that the kit opens the file with its own connection.
        old.close();

        start();
        advance(30);

        assertEquals(1, received("session_start").size());
        List<JsonObject> ends = received("session_end");
        // Only two ends are expected, and the first has duration 30000: of the two ends with the
        // same start, the one with 15000 is not reported.
        assertEquals(2, ends.size());
        assertEquals(30000, ends.get(0).get("duration").getAsLong());
        assertEquals(now - 30000, ends.get(1).get("recordedAt").getAsLong());
        // All session rows are expected to have moved out of the session table.
        assertEquals(Collections.emptyList(), strings("SELECT event_id FROM session"));
    }

    @Test
    public void heartbeatEveryFiveMinutesWithTheSessionId() throws Exception {
        start();
        // At 299 s only the start-up heartbeat exists; the second one is due at 300 s.
        advance(299);
        assertEquals(1, CollectorStub.heartbeats().size());

        advance(1);
        String session = AnalyticsConfiguration.getInstance().getSessionId();
        // Both heartbeats carry the same id, so no new session began in between.
        assertEquals(Arrays.asList(session, session), CollectorStub.heartbeats());
    }

    @Test
    public void deviceIdStaysTheSameAcrossRequestsAndRestarts() throws Exception {
        start();
        // The first device id the collector saw, from the start-up requests.
        String first = CollectorStub.deviceIds().get(0);

        // A new process reads the id back from the preferences instead of making a new one.
        setStatic(DeviceUtils2.class, "cachedDeviceId", null);
        SCADAHelperProxy.recordEvent("app_launch", "SN-7", "1001");
        advance(30);

        // Exactly one upload is expected, even though the id cache was cleared in between.
        assertEquals(1, received("app_launch").size());
        // More than two requests show that the id was compared across several requests after the
        // reset.
        assertTrue(CollectorStub.deviceIds().size() > 2);
        assertTrue(CollectorStub.deviceIds().stream().allMatch(first::equals));
    }

    @Test
    public void userIdChangeIsRecordedAndCarriedByLaterEvents() throws Exception {
        start();
        // The user change is expected to record its own user_id_change event carrying the new id.
        SCADAHelperProxy.changeUser("2002");
        // A null segmentation map is accepted here.
        AnalyticsKit.recordEvent("app_front", null);
        advance(30);

        assertEquals("2002", received("user_id_change").get(0).get("userId").getAsString());
        assertEquals("2002", received("app_front").get(0).get("userId").getAsString());
    }

    @Test
    public void networkComingBackSendsTheQueue() throws Exception {
        start();
        SCADAHelperProxy.recordEvent("app_launch", "SN-7", "1001");
        settle();

        // The broadcast is delivered while settle idles the main looper, long before the 30 s
        // interval would send the event.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();

        assertEquals(1, received("app_launch").size());
    }

    /**
     * Keeps the collector's events for one event id, in the order the collector recorded them. An
     * empty result makes a later get(0) throw.
     */
    private static List<JsonObject> received(String eventId) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : CollectorStub.events()) {
            if (eventId.equals(event.get("eventId").getAsString())) {
                events.add(event);
            }
        }
        return events;
    }

    /**
     * Ordering by the autoincrement id gives the order in which rows were inserted.
     */
    private static List<String> storedEventIds() {
        return strings("SELECT event_id FROM event ORDER BY id");
    }

    /**
     * Collects column 0 of every row as a string; SQLite converts INTEGER values, which is why
     * duration can be parsed with parseLong. try-with-resources closes the cursor.
     */
    private static List<String> strings(String sql) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = AnalyticsDBHelper.getDBHelper().query(sql)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /** Lets the main looper and the analytics executor finish what they were given. */
    private static void settle() throws InterruptedException {
        // Three rounds let main-looper work that hands off to the executor, and back again,
        // finish; a longer chain of hand-offs would not be drained.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            // This marker task is queued behind everything already given to the executor; on a
            // single-threaded executor, once it runs, that earlier work is done.
            AnalyticsConfiguration.getInstance().getExecutor().execute(done::countDown);
            // The 20 s limit makes a stuck executor fail the test instead of hanging it.
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
    }

    private static void advance(int seconds) throws InterruptedException {
        // idleFor moves Robolectric's clock forward and runs main-looper tasks that fall due in
        // that span; settle then drains the work they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /**
     * A null target works because the field is static; setAccessible is needed for private fields.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

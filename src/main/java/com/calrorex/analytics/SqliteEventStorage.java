/*
 * Stores pending ReportInfo events in the SQLite event table through AnalyticsDBHelper and keeps a
 * cached row count. Every method locks on this instance, and saveEvent calls insertEvents inside
 * its own lock, which works because Java monitors are reentrant. cachedCount starts at
 * UNKNOWN_COUNT; inserts and deletes adjust it by the rows involved, and count() goes back to the
 * database whenever the cache is not positive.
 */
package com.calrorex.analytics;

import android.database.Cursor;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SqliteEventStorage implements EventStorage {

    private static final String TAG = "Analytics";

    /**
     * A negative cachedCount means the count has not been read from the database yet.
     */
    private static final int UNKNOWN_COUNT = -1;

    private int cachedCount = UNKNOWN_COUNT;
    private AnalyticsDBHelper dbHelper = AnalyticsDBHelper.getDBHelper();

    @Override
    public List<ReportInfo> loadEvents(int eventSize) throws IOException {
        synchronized (this) {
            final List<ReportInfo> result = new LinkedList<>();
            // 每批读取 5 条
            int run = ((eventSize % 5) == 0) ?
                    eventSize / 5 :
                    eventSize / 5 + 1;
            // The batch count is eventSize divided by 5 and rounded up, so eventSize 12 gives 3
            // queries at offsets 0, 5 and 10 and up to 15 rows can come back; eventSize 0 runs no
            // query and returns an empty list.
            for (int i = 0; i < run; i++) {
                String sql = String.format("SELECT * FROM %s ORDER BY %s ASC LIMIT %s, %s",
                        EventTable.TABLE_EVENT, EventTable.COLUMN_ID, i * 5,
                        5);

                final Cursor cursor = dbHelper.query(sql);
                // A null cursor ends the load with an empty list, dropping rows gathered in
                // earlier batches.
                if (cursor == null) {
                    return Collections.emptyList();
                }

                try {
                    // An empty batch means the table has no rows past this offset, so later
                    // batches are skipped.
                    if (cursor.getCount() == 0) {
                        break;
                    }

                    while (cursor.moveToNext()) {
                        ReportInfo reportInfo = EventTable.EventRowMapper.fromCursor(cursor);
                        result.add(reportInfo);
                    }
                } finally {
                    cursor.close();
                }
            }
            return result;
        }
    }

    @Override
    public void deleteOldestExcluding(int limit, String... excludedEventIds) {
        synchronized (this) {
            // Builds a subquery that picks the limit oldest rows by recorded_at whose event_id
            // matches none of the excluded ids; ids a and b give WHERE event_id != 'a' AND
            // event_id != 'b'.
            StringBuilder whereBuilder = new StringBuilder();
            whereBuilder.append(EventTable.COLUMN_ID).append(" IN (SELECT ")
                    .append(EventTable.COLUMN_ID).append(" FROM ")
                    .append(EventTable.TABLE_EVENT);
            if (excludedEventIds != null && excludedEventIds.length > 0) {
                whereBuilder.append(" WHERE ");
                for (String evnetId : excludedEventIds) {
                    whereBuilder.append(EventTable.COLUMN_EVENT_ID).append(" != '")
                            .append(EventTable.escapeSql(evnetId)).append("' AND ");
                }
                // Strips the final five characters, the space-AND-space left after the last id.
                whereBuilder.replace(whereBuilder.length() - 5, whereBuilder.length(), "");
            }
            whereBuilder.append(" ORDER BY ").append(EventTable.COLUMN_RECORDED_AT).append(" ASC ");
            whereBuilder.append("LIMIT ").append(limit).append(")");

            Log.i(TAG, "Sql filter eventId where:" + whereBuilder.toString());
            int count = dbHelper.delete(EventTable.TABLE_EVENT, whereBuilder.toString(), null);
            cachedCount -= count;
        }
    }

    @Override
    public void deleteOldest(int limit) throws IOException {
        synchronized (this) {
            String sql = String.format("%s IN (SELECT %s FROM %s LIMIT %s)", EventTable.COLUMN_ID, EventTable.COLUMN_ID,
                    EventTable.TABLE_EVENT, limit);
            int allLines = dbHelper.delete(EventTable.TABLE_EVENT, sql, null);
            cachedCount -= allLines;
        }
    }

    @Override
    public void saveEvent(ReportInfo event) throws IOException {
        synchronized (this) {
            // Runs inside this lock; insertEvents takes the same monitor again and updates
            // cachedCount itself.
            insertEvents(Collections.singletonList(event));

            int count;
            if (cachedCount < 0) {
                count = count();
            } else {
                count = cachedCount++;
            }
            cachedCount = count;
        }
    }

    @Override
    public void insertEvents(List<ReportInfo> events) throws IOException {
        synchronized (this) {
            String sql = EventTable.EventRowMapper.buildInsertSql(events);
            dbHelper.exec(sql);

            int count;
            // With no cached value the count is read after the insert, so it includes the new
            // rows; otherwise the batch size is added, so 10 plus 3 gives 13.
            if (cachedCount < 0) {
                count = count();
            } else {
                count = cachedCount + events.size();
            }
            cachedCount = count;
        }
    }

    @Override
    public void deleteEvents(List<ReportInfo> events) throws IOException {
        synchronized (this) {
            // Each event is matched by event_id, category and recorded_at, so several rows
            // matching one event are all removed.
            List<String> sqls = new LinkedList<>();
            for (ReportInfo reportInfo : events) {
                StringBuilder sql = new StringBuilder();
                sql.append("DELETE FROM ").append(EventTable.TABLE_EVENT).append(" WHERE ").append(EventTable.COLUMN_ID)
                        .append(" IN(SELECT ")
                        .append(EventTable.COLUMN_ID)
                        .append(" FROM ")
                        .append(EventTable.TABLE_EVENT)
                        .append(" WHERE ")
                        .append(EventTable.COLUMN_EVENT_ID)
                        .append(" = '")
                        .append(EventTable.escapeSql(reportInfo.getEventId()))
                        .append("' AND ")
                        .append(EventTable.COLUMN_CATEGORY)
                        .append(" = '")
                        .append(EventTable.escapeSql(reportInfo.getCategory()))
                        .append("' AND ")
                        .append(EventTable.COLUMN_RECORDED_AT)
                        .append(" = '")
                        .append(reportInfo.getRecordedAt())
                        .append("'")
                        .append(")");
                sqls.add(sql.toString());
                Log.i(TAG, "Remove event sql: " + sql.toString());
            }

            dbHelper.exec(sqls);

            cachedCount -= events.size();
        }
    }

    @Override
    public int count() throws IOException {
        synchronized (this) {
            // Zero is treated like unknown, so an empty table is counted again on each call rather
            // than served from the cache.
            cachedCount = (cachedCount > 0) ? cachedCount : dbHelper.getCount(EventTable.TABLE_EVENT);
            return cachedCount;
        }
    }
}

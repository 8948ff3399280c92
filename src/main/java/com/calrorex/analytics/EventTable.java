/*
 * Builds the SQL for the local event table and converts between its rows and ReportInfo objects.
 * createTable issues a CREATE TABLE IF NOT EXISTS statement, and the upgradeToVersion methods add
 * or change columns in older databases, all run through AnalyticsDBHelper. EventRowMapper turns a
 * cursor row into a ReportInfo and builds multi-row INSERT text, with string values quoted through
 * escapeSql and maps stored as JSON strings.
 */
package com.calrorex.analytics;

import android.database.Cursor;
import android.util.Log;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class EventTable {

    private static final String TAG = "Analytics";

    public static final String TABLE_EVENT = "event";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_EVENT_ID = "event_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_SESSION_ID = "session_id";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_RECORDED_AT = "recorded_at";
    public static final String COLUMN_SEGMENTATION = "segmentation";
    public static final String COLUMN_CUSTOM_SEGMENTATION = "custom_segmentation";
    public static final String COLUMN_VERSION = "version";

    public static void createTable(AnalyticsDBHelper dbHelper) throws IOException {
        Log.i(TAG, "Create table: " + TABLE_EVENT);

        String sql = buildCreateTableSql();
        dbHelper.createTable(sql);
    }

    /**
     * The created table has no version column; that column exists only after upgradeToVersion4
     * runs, which is why fromCursor tolerates its absence.
     */
    private static String buildCreateTableSql() {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_EVENT).append("(").append(COLUMN_ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(COLUMN_EVENT_ID).append(" VARCHAR NOT NULL,")
                .append(COLUMN_SESSION_ID).append(" VARCHAR NOT NULL,")
                .append(COLUMN_USER_ID).append(" VARCHAR NOT NULL,")
                .append(COLUMN_DURATION).append(" INTEGER DEFAULT 0,")
                .append(COLUMN_CATEGORY).append(" VARCHAR(32) NOT NULL,")
                .append(COLUMN_RECORDED_AT).append(" INTEGER DEFAULT 0,")
                .append(COLUMN_SEGMENTATION).append(" VARCHAR DEFAULT '',")
                .append(COLUMN_CUSTOM_SEGMENTATION).append(" VARCHAR DEFAULT ''")
                .append(")");
        return sql.toString();
    }

    // 转义 SQL 字符串字面量中的单引号，null 保持为 null
    static String escapeSql(Object value) {
        // For example it's becomes it''s. StringBuffer.append of a null String writes the text
        // null, so a null id passed through here is stored as that four-letter text.
        return value == null ? null : String.valueOf(value).replace("'", "''");
    }

    static class EventRowMapper {

        /**
         * Reads one row at the cursor's current position; the caller moves the cursor. The text
         * null in session_id or user_id becomes an empty string, undoing how buildInsertSql stores
         * a null value.
         */
        static ReportInfo fromCursor(Cursor cursor) {
            ReportInfo.Builder builder;
            String evnetId = cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_ID));
            String sessionId = cursor.getString(cursor.getColumnIndex(COLUMN_SESSION_ID));
            if ("null".equals(sessionId)) {
                sessionId = "";
            }
            builder = new ReportInfo.Builder(sessionId, evnetId,
                    cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY)));

            String userId = cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID));
            if ("null".equals(userId)) {
                userId = "";
            }
            String version;
            // When the version column is missing, getColumnIndex gives -1 and the read throws
            // IllegalStateException, which the catch turns into an empty version.
            try {
                version = cursor.getString(cursor.getColumnIndex(COLUMN_VERSION));
            } catch (IllegalStateException e) {
                //todo delete after 0.7.3
                Log.i(TAG, "Column version is not exist, delete after 0.7.3 .");
                version = "";
            }
            return builder.setUserId(userId)
                    .setVersion(version)
                    .setDuration(cursor.getLong(cursor.getColumnIndex(COLUMN_DURATION)))
                    .setRecordedAt(cursor.getLong(cursor.getColumnIndex(COLUMN_RECORDED_AT)))
                    .setSegmentation(JsonMapConverter.fromJsonToMap(cursor.getString(cursor.getColumnIndex(COLUMN_SEGMENTATION))))
                    .setCustomSegmentation(JsonMapConverter.fromJsonToMap(cursor.getString(cursor.getColumnIndex(COLUMN_CUSTOM_SEGMENTATION))))
                    .build();
        }

        /**
         * Produces one INSERT with a parenthesized value group per event, in list order; version
         * is not written, so new rows take that column's empty default where the column exists.
         */
        static String buildInsertSql(List<ReportInfo> events) {
            StringBuffer sql = new StringBuffer();
            sql.append("INSERT INTO ").append(TABLE_EVENT).append("(")
                    .append(COLUMN_EVENT_ID).append(", ")
                    .append(COLUMN_SESSION_ID).append(", ")
                    .append(COLUMN_USER_ID).append(", ")
                    .append(COLUMN_CATEGORY).append(", ")
                    .append(COLUMN_DURATION).append(", ")
                    .append(COLUMN_RECORDED_AT).append(", ")
                    .append(COLUMN_SEGMENTATION).append(", ")
                    .append(COLUMN_CUSTOM_SEGMENTATION)
                    .append(") ")
                    .append("values");

            StringBuffer value = new StringBuffer();
            for (ReportInfo reportInfo : events) {
                value.append("(");
                value.append("'").append(escapeSql(reportInfo.getEventId())).append("', ");
                value.append("'").append(escapeSql(reportInfo.getSessionId())).append("', ");
                value.append("'").append(escapeSql(reportInfo.getUserId())).append("', ");
                value.append("'").append(escapeSql(reportInfo.getCategory())).append("', ");
                // Numbers are quoted too; SQLite's INTEGER column affinity stores such text as
                // integers.
                value.append("'").append(reportInfo.getDuration()).append("', ");
                value.append("'").append(reportInfo.getRecordedAt()).append("', ");
                value.append("'").append(escapeSql(JsonMapConverter.toJson(reportInfo.getSegmentation()))).append("', ");
                value.append("'").append(escapeSql(JsonMapConverter.toJson(reportInfo.getCustomSegmentation()))).append("'");
                value.append(")");

                value.append(", ");
            }

            // Each group ends with a comma and space; this removes the last comma but keeps the
            // space, so values(a), (b), ends up as values(a), (b) followed by a space.
            value.delete(value.length() - 2, value.length() - 1);

            sql.append(value.toString());

            return sql.toString();
        }
    }

    /**
     * Scales every stored recorded_at by 1000 (1500 becomes 1500000) and then adds session_id with
     * an empty default, passing both statements to dbHelper.exec in that order.
     */
    public static void upgradeToVersion5(AnalyticsDBHelper dbHelper) throws IOException {
        List<String> sqls = new LinkedList<>();
        String sql1 = String.format("UPDATE %s SET %s = %s * 1000", TABLE_EVENT, COLUMN_RECORDED_AT, COLUMN_RECORDED_AT);
        Log.i(TAG, "Sqlite upgradeToVersion5 -> updateRecordedAt: " + sql1);
        sqls.add(sql1);

        String sql2 = String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR DEFAULT ''", TABLE_EVENT, COLUMN_SESSION_ID);
        sqls.add(sql2);
        Log.i(TAG, "Sqlite upgradeToVersion5 -> addSessionId: " + sql2);
        dbHelper.exec(sqls);
    }

    /**
     * Adds the version column only when checkColumnExists says it is missing, so rerunning the
     * upgrade does nothing; SQLite rejects ADD COLUMN for a column that already exists.
     */
    public static void upgradeToVersion4(AnalyticsDBHelper dbHelper) throws IOException {
        Log.i(TAG, "Running upgradeToVersion4 ...");

        boolean exists = dbHelper.checkColumnExists(TABLE_EVENT, COLUMN_VERSION);
        if (exists) {
            return;
        }

        // 添加列
        String sql = String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR DEFAULT ''", TABLE_EVENT, COLUMN_VERSION);
        dbHelper.exec(sql);
    }

    /**
     * Same guard as upgradeToVersion4, for user_id; existing rows get an empty string.
     */
    public static void upgradeToVersion3(AnalyticsDBHelper dbHelper) throws IOException {
        Log.i(TAG, "Running upgradeToVersion3 ...");

        boolean exists = dbHelper.checkColumnExists(TABLE_EVENT, COLUMN_USER_ID);
        if (exists) {
            return;
        }

        // 添加列
        String sql = String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR DEFAULT ''", TABLE_EVENT, COLUMN_USER_ID);
        dbHelper.exec(sql);
    }

    /**
     * Same guard for duration; the new INTEGER column gives existing rows 0.
     */
    public static void upgradeToVersion2(AnalyticsDBHelper dbHelper) throws IOException {
        Log.i(TAG, "Running upgradeToVersion2 ...");

        boolean exists = dbHelper.checkColumnExists(TABLE_EVENT, COLUMN_DURATION);
        if (exists) {
            return;
        }

        // 添加列
        String sql = String.format("ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 0", TABLE_EVENT, COLUMN_DURATION);
        dbHelper.exec(sql);
    }

    /**
     * Private because the class only holds static constants and helpers.
     */
    private EventTable() {
    }

}

/*
 * Defines the session table's name and columns, its creation statement and the steps that bring
 * the older activeness table up to date. Each step logs, then runs its SQL through the helper.
 * Steps 3 and 4 first check for their column and return when it already exists, so running them
 * twice adds nothing.
 */
package com.calrorex.analytics;

import android.util.Log;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * 会话表：保存当前会话的 session_start / session_end，下次启动时整表移入 event 表。
 * 版本 6 之前表名为 activeness，upgradeToVersion3/4/5 作用在旧表上，版本 6 再改名。
 */
public class SessionTable {

    private static final String TAG = "Analytics";

    public static final String TABLE_SESSION = "session";
    /**
     * Used only by the upgrade steps, which run while the table still has this name.
     */
    static final String TABLE_ACTIVENESS = "activeness";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SESSION_ID = "session_id";
    public static final String COLUMN_EVENT_ID = "event_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_STARTED_AT = "started_at";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_SEGMENTATION = "segmentation";
    public static final String COLUMN_CUSTOM_SEGMENTATION = "custom_segmentation";
    static final String COLUMN_VERSION = "version";

    private SessionTable() {
    }

    public static void createTable(AnalyticsDBHelper dbHelper) throws IOException {
        Log.i(TAG, "Create table: " + TABLE_SESSION);

        // user_id is NOT NULL with an empty default, matching the empty string SessionStorage
        // writes when there is no user. session_id and event_id have no default, so a row without
        // them is rejected.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_SESSION + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_SESSION_ID + " VARCHAR NOT NULL," +
                COLUMN_EVENT_ID + " VARCHAR NOT NULL," +
                COLUMN_USER_ID + " VARCHAR NOT NULL DEFAULT ''," +
                COLUMN_STARTED_AT + " INTEGER DEFAULT 0," +
                COLUMN_DURATION + " INTEGER DEFAULT 0," +
                COLUMN_SEGMENTATION + " VARCHAR DEFAULT ''," +
                COLUMN_CUSTOM_SEGMENTATION + " VARCHAR DEFAULT ''" +
                ")";
        dbHelper.createTable(sql);
    }

    /**
     * Adds user_id to the old table, where the column is nullable with an empty default, unlike
     * the NOT NULL column in the new table's definition.
     */
    public static void upgradeToVersion3(AnalyticsDBHelper dbHelper) throws IOException {
        Log.i(TAG, "Running session upgradeToVersion3 ...");

        // 列已存在时跳过
        if (dbHelper.checkColumnExists(TABLE_ACTIVENESS, COLUMN_USER_ID)) {
            return;
        }

        dbHelper.exec(String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR DEFAULT ''", TABLE_ACTIVENESS, COLUMN_USER_ID));
    }

    /**
     * Adds the version column, which the new table definition does not have.
     */
    public static void upgradeToVersion4(AnalyticsDBHelper dbHelper) throws IOException {
        Log.i(TAG, "Running session upgradeToVersion4 ...");

        if (dbHelper.checkColumnExists(TABLE_ACTIVENESS, COLUMN_VERSION)) {
            return;
        }

        dbHelper.exec(String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR DEFAULT ''", TABLE_ACTIVENESS, COLUMN_VERSION));
    }

    /**
     * 与 event 表相同：时间从秒换成毫秒，再加 session_id 列。毫秒值被多乘的部分由版本 6 改回。
     */
    public static void upgradeToVersion5(AnalyticsDBHelper dbHelper) throws IOException {
        // Both statements go to the helper as one list, with the multiply first: a started_at of
        // 1500 seconds becomes 1500000.
        List<String> sqls = new LinkedList<>();
        sqls.add(String.format("UPDATE %s SET %s = %s * 1000", TABLE_ACTIVENESS, COLUMN_STARTED_AT, COLUMN_STARTED_AT));
        sqls.add(String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR DEFAULT ''", TABLE_ACTIVENESS, COLUMN_SESSION_ID));
        Log.i(TAG, "Sqlite session upgradeToVersion5: " + sqls);
        dbHelper.exec(sqls);
    }
}

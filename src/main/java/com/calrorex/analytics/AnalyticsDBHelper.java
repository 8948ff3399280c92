/*
 * Keeps one SQLite database for analytics data and wraps the calls other classes make on it: table
 * creation, insert, update-or-insert, delete, row count, raw query and batched statements. A
 * singleton helper and one cached writable handle live in statics, so getDBHelper must run first
 * and every wrapper works on the same connection. Write wrappers rethrow SQLiteException as
 * IOException, while delete, count, query and the column check log it and return 0, null or false.
 * onUpgrade walks per-version migrations, mostly delegated to EventTable and SessionTable, with
 * the last one built here from raw SQL.
 */
package com.calrorex.analytics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AnalyticsDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, so each new value
     * needs its own case in onUpgrade.
     */
    private static final int CURRENT_VERSION = 6;
    private static final String DATABASE = "analytics";
    private static final String TAG = "Analytics-db";

    /**
     * Volatile so the unlocked check in getDBHelper and the lazy handle in getSQLiteDatabase see
     * writes from other threads; one handle is shared by all methods.
     */
    private static volatile AnalyticsDBHelper sDBHelper = null;
    private static volatile SQLiteDatabase sSQLiteDatabase = null;

    private static final byte[] LOCK = new byte[0];

    private AnalyticsDBHelper() {
        super(AnalyticsConfiguration.getInstance().getContext(), DATABASE, null, CURRENT_VERSION);
    }


    /**
     * Builds a DELETE on the session table limited to started_at values that occur in more than
     * one row. Within those, session_start rows are kept, and other rows are removed unless their
     * duration appears in the subquery built from each duplicated group's max(duration). All names
     * are fixed literals spliced in with String.format.
     */
    private String deleteRepetitionFromSessionTableFilterSessionStartSql() {
        String exec_sql = String.format("DELETE FROM %s " +
                        "WHERE %s != '%s' AND " +
                        "%s IN(" +
                        "SELECT %s FROM(SELECT %s FROM %s GROUP BY %s HAVING count(%s) > 1)" +
                        ") AND " +
                        "%s NOT IN(" +
                        "SELECT %s FROM(SELECT max(%s), %s FROM %s GROUP BY %s HAVING count(%s) > 1)" +
                        ")",
                "session",
                "event_id", "session_start",
                "started_at",
                "started_at", "started_at", "session", "started_at", "started_at",
                "duration",
                "duration", "duration", "duration", "session", "started_at", "started_at");


        Log.i(TAG, "SQL deleteRepetitionFilterSessionStart: " + exec_sql);

        return exec_sql;
    }

    /**
     * Double-checked locking: the unlocked read skips synchronization once the helper exists, and
     * the check inside LOCK stops two threads that both saw null from building two helpers.
     */
    public static AnalyticsDBHelper getDBHelper() {
        if (sDBHelper != null) {
            return sDBHelper;
        }

        synchronized (LOCK) {
            if (sDBHelper != null) {
                return sDBHelper;
            }

            sDBHelper = new AnalyticsDBHelper();

            return sDBHelper;
        }
    }

    /**
     * Opens the writable database through the singleton on first use and reuses it afterwards.
     * onCreate and onUpgrade preset this cache with the database being opened, so wrapper calls
     * made during an open use it instead of re-entering getWritableDatabase.
     */
    private SQLiteDatabase getSQLiteDatabase() {
        sSQLiteDatabase = sSQLiteDatabase != null ? sSQLiteDatabase : sDBHelper.getWritableDatabase();

        return sSQLiteDatabase;
    }

    /**
     * Returns two statements to run together: copy every session row into event, then empty
     * session. The copy writes started_at into recorded_at and the literal predefined_event into
     * category, and carries session_id, event_id, user_id, both segmentation columns and duration
     * across unchanged.
     */
    private List<String> moveSessionToEventTableSql() {
        String insert_sql = String.format("INSERT INTO %s"
                        + "(%s, %s, %s, %s, %s, %s, %s, %s) "
                        + "SELECT %s, %s, '%s', %s, %s, %s, %s, %s FROM %s",
                "event", "session_id", "event_id", "category", "user_id", "segmentation", "custom_segmentation",
                "recorded_at",
                "duration", "session_id", "event_id", "predefined_event", "user_id", "segmentation",
                "custom_segmentation", "started_at",
                "duration",
                "session");
        String exec_sql = String.format("DELETE FROM %s", "session");

        List<String> sql = new ArrayList<>(2);
        sql.add(insert_sql);
        sql.add(exec_sql);

        return sql;
    }

    private void upgradeToVersion2() throws IOException {
        EventTable.upgradeToVersion2(sDBHelper);
    }

    private void upgradeToVersion3() throws IOException {
        EventTable.upgradeToVersion3(sDBHelper);
        SessionTable.upgradeToVersion3(sDBHelper);
    }

    private void upgradeToVersion4() throws IOException {
        EventTable.upgradeToVersion4(sDBHelper);
        SessionTable.upgradeToVersion4(sDBHelper);
    }

    private void upgradeToVersion5() throws IOException {
        EventTable.upgradeToVersion5(sDBHelper);
        SessionTable.upgradeToVersion5(sDBHelper);
    }

    /**
     * Order matters: the rename must come first because every later statement names session, and
     * the copy to event runs after deduplication and rescaling so only the cleaned rows move.
     * exec(List) runs all of it in one transaction, so any failing statement rolls back the whole
     * step.
     */
    private void upgradeToVersion6() throws IOException {
        Log.i(TAG,"Running upgradeToVersion6 ...");

        String rename_sql = String.format("ALTER TABLE %s RENAME TO %s", "activeness", "session");
        // Divides started_at by 1000 only where it is above the current millisecond clock and
        // below that clock times 1000. With a clock of 1,700,000,000,000, a stored
        // 1,600,000,000,000,000 becomes 1,600,000,000,000, while values at or under the clock stay
        // as they are.
        String update_sql = String.format("UPDATE %s SET %s = %s / 1000 WHERE %s > %s AND %s < %s * 1000",
                "session", "started_at", "started_at",
                "started_at", System.currentTimeMillis(),
                "started_at", System.currentTimeMillis());

        List<String> sqls = new LinkedList<>();

        sqls.add(rename_sql);
        sqls.add(deleteRepetitionFromSessionTableFilterSessionStartSql());
        sqls.add(update_sql);
        sqls.addAll(moveSessionToEventTableSql());

        exec(sqls);
    }

    /**
     * Uses LIKE to match columnName as a substring of the table's whole CREATE statement in
     * sqlite_master, not against a parsed column list; returns false if the table is missing or
     * the query throws.
     */
    public boolean checkColumnExists(String tableName, String columnName) {
        boolean result = false ;
        Cursor cursor = null ;
        try{
            cursor = getSQLiteDatabase().rawQuery("select * from sqlite_master where name = ? and sql like ?"
                    , new String[]{tableName, "%" + columnName + "%"});

            result = cursor.moveToFirst() ;
        } catch (SQLiteException e) {
            Log.e(TAG, "Method checkColumnExists(String tableName, String columnName) fail.", e);
        } finally {
            if(null != cursor && !cursor.isClosed()){
                cursor.close() ;
            }
        }

        return result ;
    }

    public void createTable(String createTableSql) throws IOException {
        Log.i(TAG, "Create table: " + createTableSql);

        exec(createTableSql);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return getSQLiteDatabase().delete(table, whereClause, whereArgs);
        } catch (SQLiteException e) {
            Log.e(TAG, "Method delete(String table, String whereClause, String[] whereArgs) fail.", e);

            return 0;
        }
    }

    public void exec(String execSql) throws IOException {
        try {
            getSQLiteDatabase().execSQL(execSql);
        } catch (SQLiteException e) {
            Log.e(TAG, "Method exec(String sql) fail.", e);

            throw new IOException(e);
        }
    }

    /**
     * Runs the statements in one transaction: if one throws, setTransactionSuccessful is skipped,
     * endTransaction rolls back every earlier statement, and the caller gets an IOException.
     */
    public void exec(List<String> execSql) throws IOException {
        try {
            getSQLiteDatabase().beginTransaction();

            for (String sql : execSql) {
                Log.i(TAG, "exec: " + sql);
                getSQLiteDatabase().execSQL(sql);
            }

            getSQLiteDatabase().setTransactionSuccessful();
        } catch (SQLiteException e) {
            Log.e(TAG, "Method exec(List<String> sqlList) fail.", e);

            throw new IOException(e);
        } finally {
            try {
                getSQLiteDatabase().endTransaction();
            } catch (SQLiteException e) {
                Log.e(TAG, "Method exec(List<String> sqlList) fail.", e);

                throw new IOException(e);
            }
        }
    }

    /**
     * The table name is concatenated into the SQL, so it must be a fixed name; errors give 0, and
     * the long count is narrowed to int.
     */
    public int getCount(String table) {
        try {
            String sql = "SELECT COUNT(*) FROM " + table;
            Cursor cursor = getSQLiteDatabase().rawQuery(sql, null);

            try {
                cursor.moveToFirst();

                return (int) cursor.getLong(0);
            } finally {
                cursor.close();
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Method getCount(String table) fail.", e);

            return 0;
        }
    }

    public void insert(String table, ContentValues value) throws IOException {
        try {
            getSQLiteDatabase().insert(table, null, value);
        } catch (SQLiteException e) {
            Log.e(TAG, "Method insert(String table, ContentValues value) fail.", e);

            throw new IOException(e);
        }
    }

    public void moveSessionToEventTable() throws IOException {
        exec(moveSessionToEventTableSql());
    }

    /**
     * Runs when the database file is new. The handle is cached before the table classes are called
     * so their work runs on db; a table creation failure is only logged, so the open still
     * completes at CURRENT_VERSION.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "Create analytics db.");

        sSQLiteDatabase = db;

        try {
            EventTable.createTable(sDBHelper);
            SessionTable.createTable(sDBHelper);
        } catch (IOException e) {
            Log.e(TAG, "Create table fail.", e);
        }
    }

    /**
     * Caches db for the same reason as onCreate. Steps run one per version, so going from 3 to 6
     * runs steps 4, 5 and 6; a version with no case, such as 1, does nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrade analytics db, oldVersion:" + oldVersion + " newVersion:" + newVersion);

        sSQLiteDatabase = db;

        // Steps run in order from oldVersion+1. The first failing step is rethrown, so later
        // steps are skipped and the open fails without stamping newVersion.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            try {
                switch (version) {
                    case 2:
                        upgradeToVersion2();

                        break;
                    case 3:
                        upgradeToVersion3();

                        break;
                    case 4:
                        upgradeToVersion4();

                        break;
                    case 5:
                        upgradeToVersion5();

                        break;
                    case 6:
                        upgradeToVersion6();
                        break;
                }
            } catch (IOException e) {
                Log.e(TAG, "Upgrade db exception", e);

                // The failed open closes db, so it must not stay the shared handle.
                sSQLiteDatabase = null;
                throw new SQLiteException("Upgrade db fail.", e);
            }
        }
    }

    /**
     * Returns an open cursor that the caller must close, or null when the query throws.
     */
    public Cursor query(String sql) {
        try {
            return getSQLiteDatabase().rawQuery(sql, null);
        } catch (SQLiteException e) {
            Log.e(TAG, "Method query(String sql) fail.", e);

            return null;
        }
    }

    /**
     * Updates first and inserts only when no row matched, inside one transaction so both commit or
     * neither does. Value is inserted as given, so it must hold the columns the where clause
     * matches on for the new row to be found next time.
     */
    public void updateIfExist(String table, ContentValues value, String whereClause, String[] whereArgs)
            throws IOException {
        try {
            SQLiteDatabase db = getSQLiteDatabase();
            db.beginTransaction();

            try {
                int affectedRowCount = db.update(table, value, whereClause, whereArgs);

                if (affectedRowCount <= 0) {
                    db.insert(table, null, value);
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Method updateIfExist(String table, ContentValues value, String whereClause, " +
                    "String[] whereArgs) fail.", e);

            throw new IOException(e);
        }
    }
}

/*
 * Persists per-session event rows in the session table and leaves the bulk move into the event
 * table to the shared database helper. Each public method builds its row through toContentValues
 * and then makes a single helper call. update is the same call as saveOrUpdate.
 */
package com.calrorex.analytics;

import android.content.ContentValues;

import java.io.IOException;

/**
 * 会话表的读写。EventStorage 是 event 表的接口；会话记录先写在这里，随后整表移入 event 表上报。
 * 同一会话的同一事件只有一行（按 session_id 和 event_id 更新）。
 */
public class SessionStorage {

    /**
     * Matches one session's one event; its two placeholders are filled as session id, then event
     * id, in saveOrUpdate.
     */
    private static final String WHERE_SESSION_EVENT =
            SessionTable.COLUMN_SESSION_ID + " = ? AND " + SessionTable.COLUMN_EVENT_ID + " = ?";

    private final AnalyticsDBHelper dbHelper = AnalyticsDBHelper.getDBHelper();

    /**
     * Maps an event to one row: recordedAt lands in started_at, and both segmentation maps are
     * stored as JSON text. The id column is left out so SQLite assigns it.
     */
    private static ContentValues toContentValues(EventBuilder event) {
        ContentValues values = new ContentValues();
        values.put(SessionTable.COLUMN_SESSION_ID, event.sessionId);
        values.put(SessionTable.COLUMN_EVENT_ID, event.eventId);
        // 与 event 表一致，没有用户时存空串
        values.put(SessionTable.COLUMN_USER_ID, event.userId == null ? "" : event.userId);
        values.put(SessionTable.COLUMN_STARTED_AT, event.recordedAt);
        values.put(SessionTable.COLUMN_DURATION, event.duration);
        values.put(SessionTable.COLUMN_SEGMENTATION, JsonMapConverter.toJson(event.buildSegmentation()));
        values.put(SessionTable.COLUMN_CUSTOM_SEGMENTATION, JsonMapConverter.toJson(event.customSegmentation));
        return values;
    }

    /**
     * 把会话表的所有行移入 event 表并清空会话表，在一个事务里完成。
     */
    public void moveSessionToEventTable() throws IOException {
        dbHelper.moveSessionToEventTable();
    }

    /**
     * 已有本会话的这条事件就更新，否则插入。
     */
    public void saveOrUpdate(EventBuilder event) throws IOException {
        dbHelper.updateIfExist(SessionTable.TABLE_SESSION, toContentValues(event), WHERE_SESSION_EVENT,
                new String[]{event.sessionId, event.eventId});
    }

    public void insert(EventBuilder event) throws IOException {
        dbHelper.insert(SessionTable.TABLE_SESSION, toContentValues(event));
    }

    /**
     * 机器人会话只通过 update 写 session_end，所以第一次没有这一行时也要写入。
     */
    public void update(EventBuilder event) throws IOException {
        saveOrUpdate(event);
    }

    /**
     * recordedAt 即 started_at 列，与 ReportInfo.getRecordedAt() 对应。
     */
    public void delete(String eventId, String recordedAt) throws IOException {
        // Matches by event id and start time rather than by session id, so every row sharing those
        // two values is removed.
        dbHelper.delete(SessionTable.TABLE_SESSION,
                SessionTable.COLUMN_EVENT_ID + " = ? AND " + SessionTable.COLUMN_STARTED_AT + " = ?",
                new String[]{eventId, recordedAt});
    }
}

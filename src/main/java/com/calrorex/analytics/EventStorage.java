/*
 * Defines the operations on a local queue of ReportInfo events awaiting upload: load the oldest in
 * id order, insert, delete specific or oldest entries, and count them.
 */
package com.calrorex.analytics;

import java.io.IOException;
import java.util.List;

public interface EventStorage {

    /**
     * 按 id 正序，加载最旧的事件
     */
    List<ReportInfo> loadEvents(int eventSize) throws IOException;

    void deleteOldestExcluding(int limit, String... excludedEventId) throws IOException;

    void deleteOldest(int size) throws IOException;

    /**
     * 缓存事件
     */
    void saveEvent(ReportInfo event) throws IOException;

    void insertEvents(List<ReportInfo> events) throws IOException;

    void deleteEvents(List<ReportInfo> events) throws IOException;

    int count() throws IOException;

}

/*
 * Creates and caches CompetingSession objects for one service. Each id becomes an item whose
 * itemId is the prefix followed by that id. The cache key is the sorted ids joined together, so
 * {"b","a"} and {"a","b"} both give key "ab" and return the same session object.
 */
package com.calrorex.competition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

/**
 * 资源抢占分为几类，而同一类的资源有多个，每一个称之为id。
 */
public class CompetingSessionFactory {

    private String service;
    private String mPrefix;
    private final HashMap<String, CompetingSession> sessionCache = new HashMap();

    public CompetingSessionFactory(String service, String itemPrefix) {
        this.service = service;
        mPrefix = itemPrefix;
    }

    public CompetingSession obtainSession(Collection<String> itemIds) {
        if (itemIds == null || itemIds.isEmpty()) {
            throw new IllegalArgumentException("Argument itemIds is null or am empty string.");
        }

        ArrayList<String> itemIdList = new ArrayList<>(itemIds);
        Collections.sort(itemIdList);
        StringBuilder sessionKey = new StringBuilder();
        for (String itemId : itemIdList) {
            sessionKey.append(itemId);
        }

        String key = sessionKey.toString();
        // Lookup and insert happen under one lock, so concurrent callers with the same id set
        // share one session.
        synchronized (sessionCache) {
            CompetingSession session = sessionCache.get(key);
            if (session != null) {
                return session;
            }

            ArrayList<CompetingItem> items = new ArrayList<>(itemIdList.size());
            // A repeated id, such as "a" twice, yields two equal items and makes the
            // CompetingSession constructor throw IllegalStateException.
            for (String id : itemIdList) {
                items.add(new CompetingItem(service, mPrefix + id));
            }
            session = new CompetingSession(items);
            sessionCache.put(key, session);
            return session;
        }
    }
}

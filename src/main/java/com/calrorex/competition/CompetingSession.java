/*
 * Holds a fixed batch of competing items under an id taken from System.nanoTime at construction,
 * for example "123456789-". The constructor adds all the given items at once. It rejects null or
 * empty input and any repeated service-plus-itemId string, so a built session always has at least
 * one item.
 */
package com.calrorex.competition;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class CompetingSession {

    private final String sessionId;
    private final LinkedList<CompetingItem> competingItems = new LinkedList<>();

    public CompetingSession(final List<CompetingItem> initItems) {
        sessionId = System.nanoTime() + "-";
        addItems(initItems);
    }

    private boolean containsItem(CompetingItem item) {
        // Rebuilds the key set from the current list on every call, so each check costs a pass
        // over all items.
        HashSet<String> set = new HashSet<>();
        for (CompetingItem existedItem : competingItems) {
            set.add(existedItem.getService() + existedItem.getItemId());
        }
        return set.contains(item.getService() + item.getItemId());
    }

    private CompetingSession addItems(List<CompetingItem> competing) {
        if (competing == null || competing.isEmpty()) {
            throw new IllegalArgumentException("Argument competing is null.");
        }

        synchronized (this) {
            // Each item joins the list before the next one is checked, so a repeat inside the same
            // input also throws; for example two ("s","a") items fail on the second.
            for (CompetingItem item : competing) {
                if (containsItem(item)) {
                    throw new IllegalStateException(item.getClass() + " has been added to the " +
                            "session.");
                }
                competingItems.add(item);
            }

            return this;
        }
    }

    public List<CompetingItem> getCompetingItems() {
        synchronized (this) {
            return competingItems;
        }
    }

    public String getSessionId() {
        synchronized (this) {
            return sessionId;
        }
    }
}

/*
 * Keeps one directive per non-empty cache id, together with a first-in, first-out queue of results
 * for it. A caller registers the directive with addDirective, producers append results with
 * addResult, consumers take them one at a time with getResult, and removeCache drops the entry.
 * The concurrent map and each entry's synchronized queue let these calls come from several
 * threads.
 */
package com.calrorex.master;

import android.text.TextUtils;

import com.calrorex.skill.Directive;
import com.calrorex.skill.DirectiveResult;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class DirectiveCache {

    private ConcurrentHashMap<String, DirectiveEntry> caches = new ConcurrentHashMap<>(4);

    public DirectiveEntry removeCache(String cacheId) {
        if (TextUtils.isEmpty(cacheId)) {
            throw new IllegalArgumentException("Argument cacheId is empty.");
        }
        return caches.remove(cacheId);
    }

    public Directive getDirective(String cacheId) {
        if (TextUtils.isEmpty(cacheId)) {
            throw new IllegalArgumentException("Argument cacheId is empty.");
        }

        DirectiveEntry entry = caches.get(cacheId);
        return entry == null ? null : entry.directive;
    }

    public DirectiveResult getResult(String cacheId) {
        if (TextUtils.isEmpty(cacheId)) {
            throw new IllegalArgumentException("Argument cacheId is null.");
        }

        DirectiveEntry entry = caches.get(cacheId);
        // Each call removes and returns the oldest queued result, so a result is handed out once;
        // null means either no entry or an empty queue.
        return entry != null ? entry.pollResult() : null;
    }

    public void addDirective(String cacheId, Directive directive) {
        if (TextUtils.isEmpty(cacheId) || directive == null) {
            throw new IllegalArgumentException("Argument cacheId or directive is null.");
        }

        // putIfAbsent makes the check and insert one atomic step, so when two threads add the same
        // id only the first succeeds and the second gets an exception.
        if (caches.putIfAbsent(cacheId, new DirectiveEntry(directive)) != null) {
            throw new IllegalArgumentException("Argument cacheId has already added.");
        }
    }

    public void addResult(String cacheId, DirectiveResult result) {
        if (TextUtils.isEmpty(cacheId) || result == null) {
            throw new IllegalArgumentException("Argument cacheId or skillIntent is null.");
        }

        DirectiveEntry entry = caches.get(cacheId);

        // A result for an id with no entry, never added or already removed, is dropped without
        // error.
        if (entry != null) {
            entry.offerResult(result);
        }
    }

    /**
     * The queue is only touched inside synchronized methods, so offerResult and pollResult on the
     * same entry never interleave.
     */
    public static class DirectiveEntry {

        private volatile Directive directive;
        private volatile LinkedList<DirectiveResult> results;

        DirectiveEntry(Directive directive) {
            this.directive = directive;
            results = new LinkedList<>();
        }

        synchronized void offerResult(DirectiveResult result) {
            results.add(result);
        }

        public synchronized DirectiveResult pollResult() {
            return results.pollFirst();
        }
    }
}

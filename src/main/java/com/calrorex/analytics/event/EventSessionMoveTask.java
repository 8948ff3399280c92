/*
 * Runnable queued by EventSessionSource that has its storage move session rows to the event table,
 * logging any IOException instead of rethrowing it.
 */
package com.calrorex.analytics.event;

import android.util.Log;

import java.io.IOException;

class EventSessionMoveTask implements Runnable {

    final EventSessionSource source;

    EventSessionMoveTask(EventSessionSource source) {
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.eventStorage.moveSessionToEventTable();
        } catch (IOException e) {
            Log.e("Analytics", "Execute remove session to event table fail.", e);
        }
    }
}

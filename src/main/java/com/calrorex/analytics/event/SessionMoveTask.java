/*
 * Runnable queued by the AppSessionEventSource constructor that has its storage move session rows
 * to the event table, logging any IOException instead of rethrowing.
 */
package com.calrorex.analytics.event;

import android.util.Log;

import java.io.IOException;

class SessionMoveTask implements Runnable {

    final AppSessionEventSource source;

    SessionMoveTask(AppSessionEventSource source) {
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.mActiveStorage.moveSessionToEventTable();
        } catch (IOException e) {
            Log.e("Analytics", "Execute remove session to event table fail.", e);
        }
    }
}

/*
 * Runnable queued by SessionTimer.update after a stop. It saves session_end with 0 added, since
 * the elapsed time is already counted, and restamps recordedAt to now.
 */
package com.calrorex.analytics.event;

import android.util.Log;

import java.io.IOException;

class SessionEndUpdateTask implements Runnable {

    final AppSessionEventSource.SessionTimer session;

    SessionEndUpdateTask(AppSessionEventSource.SessionTimer session) {
        this.session = session;
    }

    @Override
    public void run() {
        try {
            session.owner.mActiveStorage.saveOrUpdate(session.createSessionEnd(0L));
        } catch (IOException e) {
            Log.e("Analytics", "App session update fail.", e);
        }
    }
}

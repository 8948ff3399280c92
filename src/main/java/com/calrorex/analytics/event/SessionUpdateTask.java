/*
 * Runnable queued on each tick of an app session: adds TICKTOCK_MILLIS (15000 ms) to the duration,
 * restamps recordedAt and saves or updates session_end, logging failures.
 */
package com.calrorex.analytics.event;

import android.util.Log;

import java.io.IOException;

class SessionUpdateTask implements Runnable {

    final AppSessionEventSource.SessionTimer session;

    SessionUpdateTask(AppSessionEventSource.SessionTimer session) {
        this.session = session;
    }

    @Override
    public void run() {
        try {
            session.owner.mActiveStorage.saveOrUpdate(session.createSessionEnd(session.owner.TICKTOCK_MILLIS));
        } catch (IOException e) {
            Log.e("Analytics", "Update if exist fail.", e);
        }
    }
}

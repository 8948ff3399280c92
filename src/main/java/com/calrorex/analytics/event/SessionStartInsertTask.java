/*
 * Opens a new app session on the executor. It moves existing rows to the event table, inserts
 * session_end then session_start, keeps the built start and notifies the observer.
 */
package com.calrorex.analytics.event;

import android.util.Log;

import com.calrorex.analytics.EventBuilder;

import java.io.IOException;

class SessionStartInsertTask implements Runnable {

    final AppSessionEventSource.SessionTimer session;

    SessionStartInsertTask(AppSessionEventSource.SessionTimer session) {
        this.session = session;
    }

    @Override
    public void run() {
        try {
            session.owner.mActiveStorage.moveSessionToEventTable();
            // createSessionEnd stamps recordedAt first, so the session_start below shares it; any
            // IOException skips the remaining steps.
            session.owner.mActiveStorage.insert(session.createSessionEnd(0L));

            EventBuilder sessionStart = session.createEvent("session_start");
            session.owner.mActiveStorage.insert(sessionStart);
            session.owner.mCurrentSessionStart = sessionStart.build();

            if (session.owner.mReportObserver != null) {
                Log.i("Analytics", "AppSession notify session changed.");
                session.owner.mReportObserver.onSessionChanged();
            }
        } catch (IOException e) {
            Log.e("Analytics", "Insert fail", e);
        }
    }
}

/*
 * Runnable that builds session_start for EventSessionSource, then saves it and notifies the
 * observer even when the save fails.
 */
package com.calrorex.analytics.event;

import android.util.Log;

import com.calrorex.analytics.EventBuilder;

import java.io.IOException;

class SessionStartRecordTask implements Runnable {

    final EventSessionSource source;

    SessionStartRecordTask(EventSessionSource source) {
        this.source = source;
    }

    @Override
    public void run() {
        EventBuilder sessionStart = source.createEvent("session_start");
        // Set before the save, so it is present even if the save throws.
        source.mCurrentSessionStart = sessionStart.build();
        try {
            source.eventStorage.saveOrUpdate(sessionStart);
        } catch (IOException e) {
            Log.e("Analytics", "Record session start fail.", e);
        }

        if (source.mReportObserver != null) {
            source.mReportObserver.onSessionChanged();
        }
    }
}
